/*
 * Singleton KProperty1 that delegates every member to the KafkaStreamsTopic::metricsProperty
 * reference.
 */
package io.alrelin.kstreams

import io.alrelin.models.metrics.TopicMetrics
import javafx.beans.property.SimpleObjectProperty
import kotlin.reflect.KProperty1

object KafkaStreamsDetailedViewMetricsProperty : KProperty1<KafkaStreamsTopic, SimpleObjectProperty<TopicMetrics>> by KafkaStreamsTopic::metricsProperty

/*
 * Singleton KProperty1 that delegates every member to the KafkaStreamsTopic::name reference.
 */
package io.alrelin.kstreams

import kotlin.reflect.KProperty1

object KafkaStreamsDetailedViewNameProperty : KProperty1<KafkaStreamsTopic, String> by KafkaStreamsTopic::name

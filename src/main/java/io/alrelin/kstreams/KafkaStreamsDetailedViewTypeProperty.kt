/*
 * Singleton KProperty1 that delegates every member to the KafkaStreamsTopic::type reference.
 */
package io.alrelin.kstreams

import kotlin.reflect.KProperty1

object KafkaStreamsDetailedViewTypeProperty : KProperty1<KafkaStreamsTopic, TopicType> by KafkaStreamsTopic::type

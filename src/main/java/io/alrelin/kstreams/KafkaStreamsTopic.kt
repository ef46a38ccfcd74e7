/*
 * Pairs a named topic with its TopicType and inherits topic metrics from WithTopicMetrics.
 */
package io.alrelin.kstreams

import io.alrelin.models.metrics.WithTopicMetrics

class KafkaStreamsTopic(
    override val name: String,
    val type: TopicType
) : WithTopicMetrics()

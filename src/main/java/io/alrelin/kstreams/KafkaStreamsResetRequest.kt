package io.alrelin.kstreams

import io.alrelin.kafka.models.KTopic

/**
 * What to reset for one Kafka Streams application, and how: offsets of the input topics, offsets
 * (or the topics themselves) of the intermediate topics, and the internal topics. The output
 * topics are carried along but never touched.
 */
data class KafkaStreamsResetRequest(
    val applicationId: ApplicationId,
    val inputs: List<KTopic>,
    val outputs: List<KTopic>,
    val internals: List<KTopic>,
    val intermediates: List<KTopic>,
    val inputTopicStrategy: InputTopicStrategy,
    val intermediateTopicStrategy: IntermediateTopicStrategy,
    val internalTopicStrategy: InternalTopicStrategy
) {
    /**
     * reset() matches each strategy in a when expression, so a new value won't compile until it is
     * handled there.
     */
    enum class InputTopicStrategy { ToTheBeginning }

    /**
     * ToTheEnd keeps the topics; DeleteTopic removes them.
     */
    enum class IntermediateTopicStrategy { ToTheEnd, DeleteTopic }

    enum class InternalTopicStrategy { DeleteTopic }
}

package io.alrelin.kstreams

import arrow.core.Either
import io.alrelin.kafka.admin.KafkaAdminSafe
import io.alrelin.kafka.models.KConsumerGroup
import io.alrelin.kafka.models.KTopic
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import org.apache.kafka.clients.admin.OffsetSpec

/**
 * Resets a Kafka Streams application the way the application reset tool does: once its consumer
 * group has no members left, the group's offsets of the input topics go to their beginning, those
 * of the intermediate topics to their end (or the topics are deleted), and the internal topics are
 * deleted. The local state stores are left to the user.
 */
class KafkaStreamsResetService(private val admin: KafkaAdminSafe) {

    /**
     * Sends each stage to [stages] as it happens and closes it at the end, also when a step fails
     * (no later step runs then) or the calling coroutine is cancelled. While the group is active,
     * it is checked again every [CONSUMER_GROUP_POLL_MS] ms until it goes down or the call is
     * cancelled.
     */
    suspend fun reset(request: KafkaStreamsResetRequest, stages: SendChannel<KafkaStreamsResetStage>) {
        try {
            val group = KConsumerGroup(request.applicationId.value)

            stages.send(StartConsumerGroupDownCheck)
            // Kafka refuses to alter a group's offsets while it has active members, hence this
            // wait before any reset.
            while (true) {
                when (val description = admin.describeConsumerGroup(group)) {
                    is Either.Left -> {
                        stages.send(ErrorWaitingConsumerGroupDownCheck(description.value))
                        // The finally block still closes stages on this early return.
                        return
                    }
                    is Either.Right -> if (description.value.isActive) {
                        stages.send(WaitingConsumerGroupDownCheck)
                        // delay is cancellable, so cancelling the caller ends the wait here, and
                        // finally still closes stages.
                        delay(CONSUMER_GROUP_POLL_MS)
                    } else break
                }
            }
            stages.send(EndConsumerGroupDownCheck)

            stages.send(StartInputTopicsReset)
            // Input offsets go to earliest, so the application reads its input again from the
            // start.
            val inputs = when (request.inputTopicStrategy) {
                KafkaStreamsResetRequest.InputTopicStrategy.ToTheBeginning ->
                    admin.alterConsumerGroupOffsets(group, request.inputs, OffsetSpec.earliest())
            }
            if (inputs is Either.Left) {
                stages.send(ErrorInputTopicsReset(inputs.value))
                return
            }
            stages.send(EndInputTopicsReset)

            stages.send(StartIntermediateTopicsReset)
            val intermediates = when (request.intermediateTopicStrategy) {
                KafkaStreamsResetRequest.IntermediateTopicStrategy.ToTheEnd ->
                    admin.alterConsumerGroupOffsets(group, request.intermediates, OffsetSpec.latest())
                KafkaStreamsResetRequest.IntermediateTopicStrategy.DeleteTopic ->
                    admin.deleteTopics(request.intermediates)
            }
            if (intermediates is Either.Left) {
                stages.send(ErrorIntermediateTopicsReset(intermediates.value))
                return
            }
            stages.send(EndIntermediateTopicsReset)

            stages.send(StartInternalTopicsReset)
            val internals = when (request.internalTopicStrategy) {
                KafkaStreamsResetRequest.InternalTopicStrategy.DeleteTopic -> admin.deleteTopics(request.internals)
            }
            if (internals is Either.Left) {
                stages.send(ErrorInternalTopicsReset(internals.value))
                return
            }
            stages.send(EndInternalTopicsReset)
        } finally {
            // Closing lets the receiver's loop end. It runs on success, on the error returns and
            // on cancellation alike.
            stages.close()
        }
    }

    private companion object {
        /**
         * For example, a group that empties after 5 s is seen as down at the check near 6 s.
         */
        const val CONSUMER_GROUP_POLL_MS = 2000L
    }
}

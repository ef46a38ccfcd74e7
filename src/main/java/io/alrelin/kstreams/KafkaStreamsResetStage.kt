package io.alrelin.kstreams

/**
 * The steps a reset goes through, sent in order by [KafkaStreamsResetService.reset].
 */
sealed class KafkaStreamsResetStage

/**
 * Each reset step has a Start and an End stage, and an Error stage that carries the exception
 * raised during that step.
 */
object StartConsumerGroupDownCheck : KafkaStreamsResetStage()

/** The consumer group still has members: the check polls again. */
object WaitingConsumerGroupDownCheck : KafkaStreamsResetStage()

/**
 * Carries the failure raised while checking the consumer group's members.
 */
data class ErrorWaitingConsumerGroupDownCheck(val ex: Throwable) : KafkaStreamsResetStage()

object EndConsumerGroupDownCheck : KafkaStreamsResetStage()

object StartInputTopicsReset : KafkaStreamsResetStage()

data class ErrorInputTopicsReset(val ex: Throwable) : KafkaStreamsResetStage()

object EndInputTopicsReset : KafkaStreamsResetStage()

object StartIntermediateTopicsReset : KafkaStreamsResetStage()

data class ErrorIntermediateTopicsReset(val ex: Throwable) : KafkaStreamsResetStage()

object EndIntermediateTopicsReset : KafkaStreamsResetStage()

object StartInternalTopicsReset : KafkaStreamsResetStage()

data class ErrorInternalTopicsReset(val ex: Throwable) : KafkaStreamsResetStage()

object EndInternalTopicsReset : KafkaStreamsResetStage()

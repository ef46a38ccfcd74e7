package io.alrelin.kafka.models

/**
 * A consumption of a topic that cannot start as set up; the message is meant for the user.
 */
class ConsumeTopicException(message: String) : Exception(message)

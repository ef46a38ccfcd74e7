package io.alrelin.kstreams

/**
 * The application.id of a Kafka Streams application, which is also its consumer group id and the
 * prefix of its internal topics.
 */
data class ApplicationId(val value: String)

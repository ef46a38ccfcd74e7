/*
 * Pairs a config key name with its optional documentation text, compared by value as a data class.
 */
package kafka.server

data class KafkaSimpleConfig(
    val key: String,
    val documentation: String?
)

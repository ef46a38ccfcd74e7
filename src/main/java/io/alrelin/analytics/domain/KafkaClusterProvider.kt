package io.alrelin.analytics.domain

/**
 * Who runs a Kafka cluster, as far as its host names tell: a managed service is recognized by
 * the domain of its hosts; any other host gives [UnknownProvider].
 */
sealed class KafkaClusterProvider(val label: String, private val domains: List<String>) {

    /**
     * The label is the text form of the provider, e.g. "aiven".
     */
    override fun toString(): String = label

    companion object {
        /**
         * Only a trailing ":digits" is stripped. A host without a port is left as it is.
         */
        private val ports = ":\\d+$".toRegex()

        /**
         * The provider of a host name such as a bootstrap server ("host" or "host:port"), matched
         * on the whole domain, so "kafka.confluent.cloud" and "x.kafka.confluent.cloud" both
         * count but "notconfluent.cloud" does not.
         */
        fun getProviderCategoryFromHostName(hostName: String): KafkaClusterProvider {
            // E.g. " Foo.Kafka.Confluent.Cloud:9092 " gives "foo.kafka.confluent.cloud". A
            // trailing dot, as in a fully qualified name, is dropped.
            val host = hostName.trim().lowercase().replace(ports, "").trimEnd('.')
            // The first matching provider wins. UnknownProvider has no domains and is only the
            // fallback.
            return listOf(ConfluentProvider, RedhatCloudProvider, AivenProvider)
                .firstOrNull { provider -> provider.domains.any { host == it || host.endsWith(".$it") } }
                ?: UnknownProvider
        }
    }
}

object ConfluentProvider : KafkaClusterProvider("confluent-cloud", listOf("confluent.cloud"))

object RedhatCloudProvider : KafkaClusterProvider("redhat-cloud", listOf("rhcloud.com"))

object AivenProvider : KafkaClusterProvider("aiven", listOf("aivencloud.com"))

object UnknownProvider : KafkaClusterProvider("unknown", emptyList())

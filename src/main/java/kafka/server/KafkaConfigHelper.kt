package kafka.server

import org.apache.kafka.clients.admin.AdminClientConfig
import org.apache.kafka.clients.consumer.ConsumerConfig
import org.apache.kafka.clients.producer.ProducerConfig
import org.apache.kafka.common.config.ConfigDef
import org.apache.kafka.common.config.ConfigDef.ConfigKey
import scala.jdk.javaapi.CollectionConverters

object KafkaConfigHelper {

    /**
     * Scala broker config keys exposed as a Java map so Kotlin callers can look them up by name.
     */
    val brokerConfigDef: Map<String, ConfigKey> = `KafkaConfig$`.`MODULE$`.configDef().configKeys()

    val dynamicBrokerConfigs: Set<String> = CollectionConverters.asJava(DynamicBrokerConfig.AllDynamicConfigs())

    /**
     * Client keys are reduced once at object init; lookups later never touch the ConfigDef again.
     */
    private val consumerKeys = toSimpleConfig(ConsumerConfig.configDef())
    private val producerKeys = toSimpleConfig(ProducerConfig.configDef())
    private val adminKeys = toSimpleConfig(AdminClientConfig.configDef())

    fun producerDocumentation(key: String): String? = producerKeys[key]?.documentation

    fun adminDocumentation(key: String): String? = adminKeys[key]?.documentation

    fun consumerDocumentation(key: String): String? = consumerKeys[key]?.documentation

    fun brokerDocumentation(key: String): String? {
        val doc = brokerConfigDef[key]?.documentation
        // Blank broker documentation is reported as null, same as an unknown key.
        return if (doc?.isNotBlank() == true) {
            doc.stripHtml()
        } else {
            null
        }
    }

    /**
     * Removes anything between angle brackets, so "<p>Size</p>" becomes "Size"; if the replace
     * throws, the text is returned unchanged.
     */
    private fun String.stripHtml() = try {
        replace(Regex("<[^>]*>"), "")
    } catch (exception: Exception) {
        this
    }

    private fun toSimpleConfig(configDef: ConfigDef): Map<String, KafkaSimpleConfig> =
        configDef.configKeys().mapValues { (k, v) ->
            KafkaSimpleConfig(key = k, documentation = v.documentation?.stripHtml())
        }
}

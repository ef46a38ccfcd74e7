package io.alrelin.kafka.config

import io.alrelin.kafka.admin.KafkaConfiguration
import io.alrelin.plugins.PluginsResources
import io.alrelin.security.CertificateConfig

/**
 * Everything needed to make any Kafka client for one cluster.
 */
data class KafkaAllConfigs(
    val pluginsResources: PluginsResources,
    val kafka: KafkaConfiguration,
    val adminConfig: KafkaAdminConfig,
    val consumerConfig: KafkaConsumerConfig,
    val producerConfig: KafkaProducerConfig,
    val certificateConfig: CertificateConfig
)

package io.alrelin.kafka

import arrow.core.Either
import io.alrelin.kafka.admin.KafkaConfiguration
import io.alrelin.kafka.config.KafkaAdminConfig
import io.alrelin.kafka.config.KafkaConsumerConfig
import io.alrelin.kafka.config.KafkaProducerConfig
import io.alrelin.kafka.models.KTopic
import io.alrelin.plugins.PluginsResources
import io.alrelin.security.CertificateConfig
import java.io.StringReader
import java.time.Duration
import java.util.Locale
import java.util.Properties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import org.apache.kafka.clients.CommonClientConfigs
import org.apache.kafka.clients.admin.Admin
import org.apache.kafka.clients.admin.AdminClientConfig
import org.apache.kafka.clients.admin.DescribeClusterOptions
import org.apache.kafka.clients.admin.ListOffsetsOptions
import org.apache.kafka.clients.admin.OffsetSpec
import org.apache.kafka.clients.consumer.ConsumerConfig
import org.apache.kafka.clients.consumer.ConsumerRecord
import org.apache.kafka.clients.consumer.KafkaConsumer
import org.apache.kafka.clients.producer.KafkaProducer
import org.apache.kafka.clients.producer.ProducerConfig
import org.apache.kafka.common.IsolationLevel
import org.apache.kafka.common.TopicPartition
import org.apache.kafka.common.config.SslConfigs
import org.apache.kafka.common.serialization.ByteArrayDeserializer
import org.apache.kafka.common.serialization.ByteArraySerializer

/**
 * Makes the Kafka clients of a cluster. Each client gets the settings of its kind, then the
 * cluster's additional properties over them (they win), then the bootstrap servers. Clients are
 * made inside the plugins' class loader, so the classes the properties name can come from plugins.
 */
object KafkaClientMaker {

    /**
     * Connects an AdminClient and asks the cluster for its brokers. The Left is the exception the
     * client raised (timeout, authentication, authorization, bad configuration...).
     */
    suspend fun checkConnectivity(
        pluginsResources: PluginsResources,
        bootstrapServers: String,
        additionalProperties: String?,
        adminConfig: KafkaAdminConfig,
        certificateConfig: CertificateConfig
    ): Either<Throwable, Unit> = withContext(Dispatchers.IO) {
        // Either.catch turns any non-fatal exception into the Left; making the client is inside
        // it, so bad properties are a Left too.
        Either.catch {
            val admin = makeAdmin(pluginsResources, bootstrapServers, additionalProperties, adminConfig, certificateConfig)
            try {
                // The call's own timeout is the configured request timeout.
                admin.describeCluster(DescribeClusterOptions().timeoutMs(adminConfig.requestTimeoutMs)).nodes().await()
            } finally {
                // ZERO closes at once, without waiting for pending calls.
                admin.close(Duration.ZERO)
            }
            Unit
        }
    }

    /**
     * A producer of raw bytes. settings (acks, compression...) are set over the producer settings,
     * under the cluster's additional properties; auth holds authentication properties set over all
     * the others.
     */
    fun makeBytesProducer(
        pluginsResources: PluginsResources,
        bootstrapServers: String,
        additionalProperties: String?,
        auth: Map<String, String>?,
        producerConfig: KafkaProducerConfig,
        certificateConfig: CertificateConfig,
        settings: Map<String, Any> = emptyMap()
    ): KafkaProducer<ByteArray?, ByteArray?> {
        val props = Properties().apply {
            put(ProducerConfig.CLIENT_DNS_LOOKUP_CONFIG, producerConfig.clientDnsLookup)
            put(ProducerConfig.REQUEST_TIMEOUT_MS_CONFIG, producerConfig.requestTimeoutMs)
            put(ProducerConfig.MAX_REQUEST_SIZE_CONFIG, producerConfig.maxRequestSize)
            put(ProducerConfig.MAX_BLOCK_MS_CONFIG, producerConfig.maxBlockMs)
            put(ProducerConfig.RETRIES_CONFIG, producerConfig.retries)
            // settings go over the producer defaults, and the serializers come after them so
            // settings cannot replace them.
            putAll(settings)
            put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, ByteArraySerializer::class.java)
            put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, ByteArraySerializer::class.java)
        }
        completeProperties(props, bootstrapServers, additionalProperties, certificateConfig)
        // auth comes last, over the additional properties and bootstrap servers.
        auth?.let { props.putAll(it) }
        return pluginsResources.executeWithPlugins { KafkaProducer<ByteArray?, ByteArray?>(props) }
    }

    /**
     * Reads the whole topic, from the first offset of each partition to the last one present when
     * the flow starts (the last stable one under read_committed). Each record comes with how much
     * of the topic has been read so far, in percent. Nothing is emitted for an empty topic.
     */
    fun allRecords(
        pluginsResources: PluginsResources,
        kafka: KafkaConfiguration,
        adminConfig: KafkaAdminConfig,
        consumerConfig: KafkaConsumerConfig,
        certificateConfig: CertificateConfig,
        topic: KTopic
    ): Flow<Pair<Double, ConsumerRecord<ByteArray, ByteArray>>> = flow {
        // Made when the flow is collected, so each collection lists the offsets again.
        val admin = makeAdmin(pluginsResources, kafka.bootstrapServers, kafka.additionalProperties, adminConfig, certificateConfig)
        val (start, end) = try {
            val description = admin.describeTopics(listOf(topic.value)).allTopicNames().await().getValue(topic.value)
            val partitions = description.partitions().map { TopicPartition(topic.value, it.partition()) }
            // E.g. "read_committed" gives READ_COMMITTED; any other text throws
            // IllegalArgumentException.
            val isolation = IsolationLevel.valueOf(consumerConfig.isolationLevel.uppercase(Locale.ROOT))
            // Offsets are listed with the consumer's isolation level, so under read_committed the
            // end is the last stable offset.
            val options = ListOffsetsOptions(isolation)
            val start = admin.listOffsets(partitions.associateWith { OffsetSpec.earliest() }, options).all().await()
                .mapValues { it.value.offset() }
            // Each end offset is exclusive: one past the last record.
            val end = admin.listOffsets(partitions.associateWith { OffsetSpec.latest() }, options).all().await()
                .mapValues { it.value.offset() }
            start to end
        } finally {
            // The admin is closed before reading, whether listing succeeded or not.
            admin.close(Duration.ZERO)
        }

        // E.g. partitions [0, 10) and [5, 8) give a total of 13.
        val total = end.entries.sumOf { (partition, last) -> last - start.getValue(partition) }
        // An empty topic emits nothing and makes no consumer.
        if (total <= 0) return@flow
        // Per partition, the next offset to read; offsets skipped (compacted, transaction markers)
        // count as read
        val next = start.toMutableMap()
        var read = 0L

        makeConsumer(pluginsResources, kafka, consumerConfig, certificateConfig).use { consumer ->
            consumer.assign(start.keys)
            // Assigned, not subscribed: no group is joined, and each seek sets where its partition
            // starts.
            start.forEach { (partition, offset) -> consumer.seek(partition, offset) }
            // A partition with start == end is never waited on.
            val remaining = start.keys.filter { next.getValue(it) < end.getValue(it) }.toMutableSet()
            while (remaining.isNotEmpty()) {
                // Checked between polls, so cancelling the collector stops the loop; each poll
                // still blocks up to pollMs.
                currentCoroutineContext().ensureActive()
                val records = consumer.poll(Duration.ofMillis(consumerConfig.pollMs.toLong()))
                for (record in records) {
                    val partition = TopicPartition(record.topic(), record.partition())
                    // Records written after the flow began are skipped.
                    if (record.offset() >= end.getValue(partition)) continue
                    // Skipped offsets count too: with next 5 and a record at 7, read grows by 3.
                    read += record.offset() + 1 - next.getValue(partition)
                    next[partition] = record.offset() + 1
                    // E.g. read 13 of a total of 26 gives 50.0. The last value is below 100 when a
                    // partition's final offsets hold no record.
                    emit(100.0 * read / total to record)
                }
                // Done by position, not by last record, so a partition whose final offsets are
                // markers still finishes.
                remaining.removeAll { consumer.position(it) >= end.getValue(it) }
            }
        }
    }.flowOn(Dispatchers.IO)

    internal fun makeAdmin(
        pluginsResources: PluginsResources,
        bootstrapServers: String,
        additionalProperties: String?,
        adminConfig: KafkaAdminConfig,
        certificateConfig: CertificateConfig
    ): Admin {
        val props = Properties().apply {
            put(AdminClientConfig.CLIENT_DNS_LOOKUP_CONFIG, adminConfig.clientDnsLookup)
            put(AdminClientConfig.REQUEST_TIMEOUT_MS_CONFIG, adminConfig.requestTimeoutMs)
        }
        completeProperties(props, bootstrapServers, additionalProperties, certificateConfig)
        return pluginsResources.executeWithPlugins { Admin.create(props) }
    }

    internal fun makeConsumer(
        pluginsResources: PluginsResources,
        kafka: KafkaConfiguration,
        consumerConfig: KafkaConsumerConfig,
        certificateConfig: CertificateConfig
    ): KafkaConsumer<ByteArray, ByteArray> {
        val props = Properties().apply {
            put(ConsumerConfig.CLIENT_DNS_LOOKUP_CONFIG, consumerConfig.clientDnsLookup)
            put(ConsumerConfig.REQUEST_TIMEOUT_MS_CONFIG, consumerConfig.requestTimeoutMs)
            put(ConsumerConfig.ISOLATION_LEVEL_CONFIG, consumerConfig.isolationLevel)
            put(ConsumerConfig.MAX_POLL_RECORDS_CONFIG, consumerConfig.maxPollRecords)
            put(ConsumerConfig.FETCH_MAX_BYTES_CONFIG, consumerConfig.fetchMaxBytes)
            put(ConsumerConfig.MAX_PARTITION_FETCH_BYTES_CONFIG, consumerConfig.maxPartitionFetchBytes)
            put(ConsumerConfig.FETCH_MAX_WAIT_MS_CONFIG, consumerConfig.fetchMaxWaitMs)
            // Reading never commits offsets.
            put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, false)
            // With the seeks in place, this applies when a start offset is gone by the time of
            // reading (e.g. removed by retention); reading then resumes at the earliest offset.
            put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest")
            put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, ByteArrayDeserializer::class.java)
            put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, ByteArrayDeserializer::class.java)
        }
        completeProperties(props, kafka.bootstrapServers, kafka.additionalProperties, certificateConfig)
        return pluginsResources.executeWithPlugins { KafkaConsumer<ByteArray, ByteArray>(props) }
    }

    /**
     * Sets the cluster's additional properties and bootstrap servers over props. When non-trusted
     * certificates are allowed and TLS is used with no trust store, key store or engine of its own,
     * broker certificates are accepted without checks.
     */
    private fun completeProperties(
        props: Properties,
        bootstrapServers: String,
        additionalProperties: String?,
        certificateConfig: CertificateConfig
    ) {
        // The properties text format: "key=value" lines. They are loaded over the client's
        // defaults, so they win.
        if (!additionalProperties.isNullOrBlank()) {
            props.load(StringReader(additionalProperties))
        }
        // Set after them, so the additional properties cannot change the bootstrap servers.
        props[CommonClientConfigs.BOOTSTRAP_SERVERS_CONFIG] = bootstrapServers

        val protocol = props.getProperty(CommonClientConfigs.SECURITY_PROTOCOL_CONFIG, "PLAINTEXT").uppercase(Locale.ROOT)
        val ownTls = listOf(
            SslConfigs.SSL_TRUSTSTORE_LOCATION_CONFIG,
            SslConfigs.SSL_TRUSTSTORE_CERTIFICATES_CONFIG,
            SslConfigs.SSL_KEYSTORE_LOCATION_CONFIG,
            SslConfigs.SSL_KEYSTORE_KEY_CONFIG,
            SslConfigs.SSL_ENGINE_FACTORY_CLASS_CONFIG
        ).any { props.containsKey(it) }
        if (certificateConfig.allowNonTrusted && protocol.endsWith("SSL") && !ownTls) {
            props[SslConfigs.SSL_ENGINE_FACTORY_CLASS_CONFIG] = TrustAllSslEngineFactory::class.java
        }
    }
}

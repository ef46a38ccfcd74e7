package io.alrelin.client

import arrow.core.Either
import io.alrelin.acls.AclConsumerGroupCount
import io.alrelin.acls.AclCount
import io.alrelin.acls.AclCounters
import io.alrelin.acls.AclTopicCount
import io.alrelin.acls.AclUserCount
import io.alrelin.acls.CreateAclData
import io.alrelin.acls.ExistingAclData
import io.alrelin.acls.createAcl
import io.alrelin.acls.createRawAcls
import io.alrelin.acls.getAcls
import io.alrelin.acls.removeAcls
import io.alrelin.controllers.TopicRepository
import io.alrelin.kafka.KafkaClientMaker
import io.alrelin.kafka.admin.KafkaAdminSafe
import io.alrelin.kafka.await
import io.alrelin.kafka.config.KafkaAllConfigs
import io.alrelin.kafka.models.ConsumerGroup
import io.alrelin.kafka.models.CommittedOffset
import io.alrelin.kafka.models.OffsetValue
import io.alrelin.kafka.models.Topic
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.models.Config
import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.LoadTopicDataConfig
import io.alrelin.models.Node
import io.alrelin.models.PartitionOffset
import io.alrelin.models.PartitionSize
import io.alrelin.models.ResetCommittedOffset
import io.alrelin.models.TopicDescription
import io.alrelin.models.TopicPartitionInfo
import io.alrelin.models.toTornado
import io.alrelin.plugins.PluginsResourcesKotlin
import io.alrelin.security.CertificateConfig
import java.io.Closeable
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.kafka.clients.admin.Admin
import org.apache.kafka.clients.admin.NewPartitions
import org.apache.kafka.clients.admin.NewTopic
import org.apache.kafka.clients.admin.OffsetSpec
import org.apache.kafka.clients.admin.RecordsToDelete
import org.apache.kafka.clients.consumer.OffsetAndMetadata
import org.apache.kafka.common.ElectionType
import org.apache.kafka.common.acl.AclBindingFilter
import org.apache.kafka.common.config.ConfigResource
import org.apache.kafka.common.resource.ResourceType
import org.slf4j.LoggerFactory

/**
 * The AdminClient of the connected cluster, with the calls the views make on it. Reads that fail
 * throw the client's exception; calls that change the cluster return it as a Left instead.
 */
class KafkaAdminWrapper private constructor(
    val config: ClusterConfigurationJson,
    private val allConfigs: KafkaAllConfigs,
    private val adminClient: Admin
) : Closeable {
    private val logger = LoggerFactory.getLogger(javaClass)

    val safeAdmin: KafkaAdminSafe = KafkaAdminSafe(adminClient)

    /** Realtime last writes of the topics and partitions, refreshed in the background. */
    val repository: TopicRepository = TopicRepository(AdminTopicRealtimeMetricsProvider(adminClient))

    val isZookeeperConfigured: Boolean get() = config.zookeeperUrl.isNotBlank()

    /** Function form of [isZookeeperConfigured]. */
    @JvmName("zookeeperConfigured")
    fun isZookeeperConfigured(): Boolean = isZookeeperConfigured

    fun isSchemaRegistryConfigured(): Boolean = !config.schemaRegistry.url.isNullOrBlank()

    /** The Zookeeper connection of the cluster; only usable when [isZookeeperConfigured]. */
    val zkClient: ZookeeperClient by lazy { ZookeeperClient(config.zookeeperUrl) }

    /** Connects to Zookeeper and waits until the session is established. */
    suspend fun waitForZookeeper() {
        zkClient.awaitConnected()
    }

    suspend fun listTopics(includeInternal: Boolean): List<Topic> {
        val names = safeAdmin.listTopics(includeInternal).fold({ throw it }, { it }).map { it.name }
        val internal = if (includeInternal) {
            val external = adminClient.listTopics().names().await()
            names.filterNot { it in external }.toSet()
        } else emptySet()
        return names.map { Topic(it, it in internal) }
    }

    /**
     * The brokers sorted by id, the controller marked. With loadConfigs each broker gets its
     * configuration, with loadVersions its inter-broker protocol version.
     */
    suspend fun listBrokers(loadConfigs: Boolean = false, loadVersions: Boolean = false): List<Node> {
        val description = adminClient.describeCluster()
        val controllerId = description.controller().await()?.id()
        val nodes = description.nodes().await().sortedBy { it.id() }.map { kafkaNode ->
            kafkaNode.toTornado().also { it.controller = kafkaNode.id() == controllerId }
        }
        if (loadConfigs || loadVersions) {
            val resources = nodes.map { ConfigResource(ConfigResource.Type.BROKER, it.id.toString()) }
            val configs = Either.catch { adminClient.describeConfigs(resources).all().await() }
                .tapLeft { logger.warn("Describing the broker configurations failed", it) }
                .orNull().orEmpty()
            nodes.forEach { node ->
                val config = configs[ConfigResource(ConfigResource.Type.BROKER, node.id.toString())] ?: return@forEach
                if (loadConfigs) node.config = config.toTornado()
                if (loadVersions) node.version = config.get(INTER_BROKER_PROTOCOL_VERSION)?.value()?.substringBefore('-')
            }
        }
        return nodes
    }

    suspend fun brokerConfig(brokerId: String): Config? {
        val resource = ConfigResource(ConfigResource.Type.BROKER, brokerId)
        return adminClient.describeConfigs(listOf(resource)).all().await()[resource]?.toTornado()
    }

    /** The configuration of each topic, by name. */
    suspend fun topicConfig(topics: List<String>): Map<String, Config> {
        if (topics.isEmpty()) return emptyMap()
        val resources = topics.map { ConfigResource(ConfigResource.Type.TOPIC, it) }
        return adminClient.describeConfigs(resources).all().await()
            .mapKeys { it.key.name() }
            .mapValues { it.value.toTornado() }
    }

    /**
     * Describes the topics (partitions, leaders, replicas) without reading their offsets; a topic
     * the cluster does not know is left out.
     */
    suspend fun describeTopicsWithoutOffsets(topics: List<String>): List<TopicDescription> {
        if (topics.isEmpty()) return emptyList()
        val futures = adminClient.describeTopics(topics).topicNameValues()
        return topics.mapNotNull { name ->
            Either.catch { futures.getValue(name).await() }
                .tapLeft { logger.debug("Describing topic $name failed", it) }
                .orNull()
                ?.toTornado(repository)
                ?.also { it.isFavorite = name in config.favoriteTopics }
        }.sorted()
    }

    /**
     * Fills what each config asks for into its topic: partitions and offsets always, then the
     * configuration, the partition sizes and the consumer groups reading the topic. onUpdate runs
     * (on the caller's dispatcher) after each of these steps, so views can re-sort as data comes.
     */
    suspend fun loadTopicData(configs: List<LoadTopicDataConfig>, onUpdate: () -> Unit = {}) {
        if (configs.isEmpty()) return
        val byName = configs.associateBy { it.topic.name }
        val described = describeTopicsWithoutOffsets(byName.keys.toList()).associateBy { it.name }
        configs.forEach { c ->
            val fresh = described[c.topic.name] ?: return@forEach
            if (c.topic.partitions == null || c.topic.partitions!!.size != fresh.partitions!!.size) {
                c.topic.partitions = fresh.partitions
            }
        }
        val partitions = configs.flatMap { c ->
            c.topic.partitions.orEmpty().map { org.apache.kafka.common.TopicPartition(c.topic.name, it.partition) to it }
        }
        val withOffsets = configs.filter { it.loadTopicCount }.map { it.topic.name }.toSet()
        val endOffsets = listOffsets(partitions.map { it.first }, OffsetSpec.latest())
        val beginOffsets = listOffsets(partitions.filter { it.first.topic() in withOffsets }.map { it.first }, OffsetSpec.earliest())
        partitions.forEach { (tp, info) ->
            info.endOffset = endOffsets[tp]?.let { PartitionOffset.Fixed(it) } ?: PartitionOffset.Unknown
            beginOffsets[tp]?.let { info.beginningOffset = PartitionOffset.Fixed(it) }
        }
        onUpdate()

        configs.filter { it.loadConfigs }.map { it.topic }.takeIf { it.isNotEmpty() }?.let { topics ->
            Either.catch { topicConfig(topics.map { it.name }) }
                .tapLeft { logger.warn("Reading topic configurations failed", it) }
                .orNull()
                ?.let { props -> topics.forEach { it.config = props[it.name] } }
            onUpdate()
        }

        configs.filter { it.loadTopicSize }.takeIf { it.isNotEmpty() }?.let { sized ->
            val sizes = Either.catch { partitionSizes() }
                .tapLeft { logger.warn("Reading partition sizes failed", it) }
                .orNull()
            sized.forEach { c ->
                c.topic.partitions.orEmpty().forEach { p ->
                    p.size = sizes?.get(org.apache.kafka.common.TopicPartition(c.topic.name, p.partition))
                        ?.let { PartitionSize.Default(it) }
                        ?: PartitionSize.Error
                }
            }
            onUpdate()
        }

        configs.filter { it.loadTopicConsumerGroups }.takeIf { it.isNotEmpty() }?.let { withGroups ->
            val groups = Either.catch { listDetailedConsumerGroups() }
                .tapLeft { logger.warn("Reading consumer groups failed", it) }
                .orNull().orEmpty()
            withGroups.forEach { c ->
                c.topic.consumerGroups = groups.filter { it.isConsumingTopicOrInactive(c.topic.name) }.asObservableList()
            }
            onUpdate()
        }
    }

    /** The size on disk of each partition, as reported by the leader's log directories. */
    private suspend fun partitionSizes(): Map<org.apache.kafka.common.TopicPartition, Long> {
        val brokers = adminClient.describeCluster().nodes().await().map { it.id() }
        val sizes = mutableMapOf<org.apache.kafka.common.TopicPartition, Long>()
        adminClient.describeLogDirs(brokers).allDescriptions().await().values.forEach { dirs ->
            dirs.values.forEach { dir ->
                dir.replicaInfos().forEach { (tp, replica) ->
                    if (!replica.isFuture) sizes.merge(tp, replica.size(), ::maxOf)
                }
            }
        }
        return sizes
    }

    private suspend fun listOffsets(
        partitions: List<org.apache.kafka.common.TopicPartition>,
        spec: OffsetSpec
    ): Map<org.apache.kafka.common.TopicPartition, Long> {
        if (partitions.isEmpty()) return emptyMap()
        return Either.catch {
            adminClient.listOffsets(partitions.associateWith { spec }).all().await().mapValues { it.value.offset() }
        }.tapLeft { logger.warn("Listing offsets failed", it) }.orNull().orEmpty()
    }

    suspend fun listAllConsumerGroups(): List<ConsumerGroup> =
        adminClient.listConsumerGroups().all().await()
            .map { ConsumerGroup(it.groupId(), it.isSimpleConsumerGroup) }
            .sortedBy { it.groupId }

    /** The cluster's descriptions of the groups; a group that cannot be described is left out. */
    suspend fun describeConsumerGroups(groupIds: List<String>): List<org.apache.kafka.clients.admin.ConsumerGroupDescription> {
        if (groupIds.isEmpty()) return emptyList()
        val futures = adminClient.describeConsumerGroups(groupIds).describedGroups()
        return groupIds.mapNotNull { id ->
            Either.catch { futures.getValue(id).await() }
                .tapLeft { logger.debug("Describing consumer group $id failed", it) }
                .orNull()
        }
    }

    /** Every consumer group, described, with its committed offsets. */
    suspend fun listDetailedConsumerGroups(): List<ConsumerGroupDescription> {
        val groups = listAllConsumerGroups().map { it.groupId }
        return describeConsumerGroups(groups).map { description ->
            description.toTornado().also { group ->
                group.committedOffsets.setAll(committedOffsets(group.groupId))
                group.isFavorite = group.groupId in config.favoriteConsumerGroups
                group.loading = false
            }
        }.sorted()
    }

    private suspend fun committedOffsets(groupId: String): List<CommittedOffset> =
        adminClient.listConsumerGroupOffsets(groupId).partitionsToOffsetAndMetadata().await()
            .map { (tp, offset) ->
                CommittedOffset(tp.topic(), tp.partition(), offset?.let { OffsetValue.Fixed(it.offset()) } ?: OffsetValue.Unknown)
            }
            .sortedWith(compareBy({ it.topic }, { it.partition }))

    /** Counts the ACLs of the cluster, the principals they name, and those on topics and groups. */
    suspend fun getAcls() = adminClient.getAcls()

    suspend fun createAcl(acls: List<CreateAclData>) = adminClient.createAcl(acls)

    suspend fun createRawAcls(acls: List<org.apache.kafka.common.acl.AclBinding>) = adminClient.createRawAcls(acls)

    suspend fun removeAcls(acls: List<ExistingAclData>) = adminClient.removeAcls(acls)

    suspend fun countAcls(): Either<Throwable, AclCounters> = Either.catch {
        val acls = adminClient.describeAcls(AclBindingFilter.ANY).values().await()
        AclCounters(
            AclCount(acls.size),
            AclUserCount(acls.map { it.entry().principal() }.distinct().size),
            AclTopicCount(acls.count { it.pattern().resourceType() == ResourceType.TOPIC }),
            AclConsumerGroupCount(acls.count { it.pattern().resourceType() == ResourceType.GROUP })
        )
    }

    suspend fun createTopic(
        name: String,
        partitions: Int,
        replicationFactor: Short,
        configs: Map<String, String?>
    ): Either<Throwable, Unit> = Either.catch {
        val topic = NewTopic(name, partitions, replicationFactor)
            .configs(configs.filterValues { !it.isNullOrBlank() }.mapValues { it.value!! })
        adminClient.createTopics(listOf(topic)).all().await()
        Unit
    }

    suspend fun deleteTopics(topics: List<String>): Either<Throwable, Unit> = Either.catch {
        adminClient.deleteTopics(topics).all().await()
        Unit
    }

    /** Raises the partition count of the topic to count. */
    suspend fun addPartition(topic: String, count: Int) {
        adminClient.createPartitions(mapOf(topic to NewPartitions.increaseTo(count))).all().await()
    }

    /** Deletes every record of the topics, up to their current end offsets. */
    suspend fun emptyTopics(topics: List<TopicDescription>): Either<Throwable, Unit> = Either.catch {
        val descriptions = adminClient.describeTopics(topics.map { it.name }).allTopicNames().await()
        val partitions = descriptions.flatMap { (name, description) ->
            description.partitions().map { org.apache.kafka.common.TopicPartition(name, it.partition()) }
        }
        deleteRecordsUpToEnd(partitions)
    }

    /** Deletes every record of the given partitions of the topic, up to their end offsets. */
    suspend fun emptyPartitions(topic: String, partitions: List<TopicPartitionInfo>): Either<Throwable, Unit> = Either.catch {
        deleteRecordsUpToEnd(partitions.map { org.apache.kafka.common.TopicPartition(topic, it.partition) })
    }

    private suspend fun deleteRecordsUpToEnd(partitions: List<org.apache.kafka.common.TopicPartition>) {
        if (partitions.isEmpty()) return
        val ends = adminClient.listOffsets(partitions.associateWith { OffsetSpec.latest() }).all().await()
        adminClient.deleteRecords(ends.mapValues { RecordsToDelete.beforeOffset(it.value.offset()) }).all().await()
    }

    /**
     * Commits the new offsets of the group (the group must have no active member). Offsets with no
     * new value are left as they are.
     */
    suspend fun resetOffsets(groupId: String, offsets: List<ResetCommittedOffset>): Either<Throwable, Unit> = Either.catch {
        val toCommit = offsets.mapNotNull { offset ->
            offset.newOffset?.let { org.apache.kafka.common.TopicPartition(offset.topic, offset.partition) to OffsetAndMetadata(it) }
        }.toMap()
        if (toCommit.isNotEmpty()) {
            adminClient.alterConsumerGroupOffsets(groupId, toCommit).all().await()
        }
        Unit
    }

    /** Deletes the committed offsets of the group on the given partitions. */
    suspend fun removeTopicFromConsumerGroup(
        groupId: String,
        topicPartitions: List<io.alrelin.models.TopicPartition>
    ): Either<Throwable, Unit> = Either.catch {
        adminClient.deleteConsumerGroupOffsets(
            groupId,
            topicPartitions.map { org.apache.kafka.common.TopicPartition(it.topic, it.partition) }.toSet()
        ).all().await()
        Unit
    }

    suspend fun deleteConsumerGroups(groupIds: List<String>): Either<Throwable, Unit> = Either.catch {
        adminClient.deleteConsumerGroups(groupIds).all().await()
        Unit
    }

    /**
     * Moves the leadership of the partitions (all of the topic's when none are given) back to
     * their preferred replica.
     */
    suspend fun launchElection(topic: String, partitions: List<TopicPartitionInfo>? = null): Either<Throwable, Unit> = Either.catch {
        val numbers = partitions?.map { it.partition }
            ?: adminClient.describeTopics(listOf(topic)).allTopicNames().await().getValue(topic).partitions().map { it.partition() }
        adminClient.electLeaders(
            ElectionType.PREFERRED,
            numbers.map { org.apache.kafka.common.TopicPartition(topic, it) }.toSet()
        ).all().await()
        Unit
    }

    override fun close() {
        repository.close()
        runCatching { adminClient.close(Duration.ofSeconds(2)) }
            .onFailure { logger.warn("Closing the admin client failed", it) }
        if (isZookeeperConfigured) {
            runCatching { zkClient.close() }
        }
    }

    companion object {
        private const val INTER_BROKER_PROTOCOL_VERSION = "inter.broker.protocol.version"

        /**
         * Opens the admin client of the cluster. The returned thread closes it; register it as a
         * JVM shutdown hook so the connections are closed when the program exits.
         */
        fun build(
            plugins: PluginsResourcesKotlin,
            config: ClusterConfigurationJson,
            certificateConfig: CertificateConfig
        ): Pair<KafkaAdminWrapper, Thread> {
            val allConfigs = config.allConfigs(plugins, certificateConfig)
            val admin = KafkaClientMaker.makeAdmin(
                allConfigs.pluginsResources,
                allConfigs.kafka.bootstrapServers,
                allConfigs.kafka.additionalProperties,
                allConfigs.adminConfig,
                certificateConfig
            )
            val wrapper = KafkaAdminWrapper(config, allConfigs, admin)
            return wrapper to Thread { wrapper.close() }
        }

        /** Connects to the Zookeeper ensemble and closes the connection; throws when that fails. */
        suspend fun testZookeeperConnection(zookeeperUrl: String) = withContext(Dispatchers.IO) {
            ZookeeperClient(zookeeperUrl).use { it.awaitConnected() }
        }
    }
}

private fun <T> List<T>.asObservableList() = javafx.collections.FXCollections.observableArrayList(this)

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
import io.alrelin.kafka.models.CommittedOffset
import io.alrelin.kafka.models.ConsumerGroup
import io.alrelin.kafka.models.OffsetValue
import io.alrelin.kafka.models.ReassignmentStatus
import io.alrelin.kafka.models.Topic
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.models.Config
import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.LoadTopicDataConfig
import io.alrelin.models.LogDirInfo
import io.alrelin.models.MemberDescription
import io.alrelin.models.Node
import io.alrelin.models.PartitionAssignment
import io.alrelin.models.PartitionOffset
import io.alrelin.models.PartitionSize
import io.alrelin.models.ReplicaInfo
import io.alrelin.models.ResetCommittedOffset
import io.alrelin.models.TopicDescription
import io.alrelin.models.TopicPartition
import io.alrelin.models.TopicPartitionInfo
import io.alrelin.models.settings.AlrelinConfigJson
import io.alrelin.models.toTornado
import io.alrelin.plugins.PluginsResourcesKotlin
import io.alrelin.producer.kafka.StreamProduceOptions
import io.alrelin.reassignment.ReassignStrategy
import io.alrelin.security.CertificateConfig
import io.alrelin.views.clients.ALL_PARTITIONS
import io.alrelin.views.clients.ProduceDataSettings
import io.alrelin.views.clients.ProduceSerdeType
import io.alrelin.views.clients.ProduceTemplate
import java.io.Closeable
import java.io.StringReader
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Optional
import java.util.Properties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import org.apache.kafka.clients.CommonClientConfigs
import org.apache.kafka.clients.admin.Admin
import org.apache.kafka.clients.admin.AlterConfigOp
import org.apache.kafka.clients.admin.AlterConfigsOptions
import org.apache.kafka.clients.admin.ConfigEntry
import org.apache.kafka.clients.admin.ListTopicsOptions
import org.apache.kafka.clients.admin.MemberToRemove
import org.apache.kafka.clients.admin.NewPartitionReassignment
import org.apache.kafka.clients.admin.NewPartitions
import org.apache.kafka.clients.admin.NewTopic
import org.apache.kafka.clients.admin.OffsetSpec
import org.apache.kafka.clients.admin.RecordsToDelete
import org.apache.kafka.clients.admin.RemoveMembersFromConsumerGroupOptions
import org.apache.kafka.clients.consumer.OffsetAndMetadata
import org.apache.kafka.clients.producer.ProducerConfig
import org.apache.kafka.common.ElectionType
import org.apache.kafka.common.acl.AclBindingFilter
import org.apache.kafka.common.config.ConfigResource
import org.apache.kafka.common.errors.UnsupportedVersionException
import org.apache.kafka.common.resource.ResourceType
import org.apache.kafka.common.serialization.DoubleSerializer
import org.apache.kafka.common.serialization.FloatSerializer
import org.apache.kafka.common.serialization.LongSerializer
import org.apache.kafka.common.serialization.Serializer
import org.apache.kafka.common.serialization.StringSerializer
import org.slf4j.LoggerFactory

/**
 * The AdminClient of the connected cluster, with the calls the views make on it. Reads that fail
 * throw the client's exception; calls that change the cluster return it as a Left instead.
 */
class KafkaAdminWrapper private constructor(
    val config: ClusterConfigurationJson,
    internal val allConfigs: KafkaAllConfigs,
    private val adminClient: Admin
) : Closeable {
    private val logger = LoggerFactory.getLogger(javaClass)

    /**
     * Written by listBrokers in a coroutine and read by brokersHostnameCache from any thread.
     */
    @Volatile
    private var brokersHostnames: List<String> = emptyList()

    val safeAdmin: KafkaAdminSafe = KafkaAdminSafe(adminClient)

    /** Realtime last writes of the topics and partitions, refreshed in the background. */
    val repository: TopicRepository = TopicRepository(AdminTopicRealtimeMetricsProvider(adminClient))

    /**
     * A blank Zookeeper URL means Zookeeper is not configured.
     */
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
        // A failure of safeAdmin is rethrown here rather than returned.
        val names = safeAdmin.listTopics(includeInternal).fold({ throw it }, { it }).map { it.name }
        val internal = if (includeInternal) {
            // A default listTopics leaves internal topics out, so the names missing from it are
            // the internal ones.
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
        // The controller can be null, and then no node is marked as controller.
        val controllerId = description.controller().await()?.id()
        val nodes = description.nodes().await().sortedBy { it.id() }.map { kafkaNode ->
            kafkaNode.toTornado().also { it.controller = kafkaNode.id() == controllerId }
        }
        // Cached before configs are read, so the host names are kept even if reading the configs
        // fails.
        brokersHostnames = nodes.map { it.host }
        if (loadConfigs || loadVersions) {
            val resources = nodes.map { ConfigResource(ConfigResource.Type.BROKER, it.id.toString()) }
            // A failed describeConfigs leaves every broker without config and version; the brokers
            // are still returned.
            val configs = Either.catch { adminClient.describeConfigs(resources).all().await() }
                .tapLeft { logger.warn("Describing the broker configurations failed", it) }
                .orNull().orEmpty()
            nodes.forEach { node ->
                val config = configs[ConfigResource(ConfigResource.Type.BROKER, node.id.toString())] ?: return@forEach
                if (loadConfigs) node.config = config.toTornado()
                // Keeps the part before the first dash, e.g. "3.4-IV0" gives "3.4".
                if (loadVersions) node.version = config.get(INTER_BROKER_PROTOCOL_VERSION)?.value()?.substringBefore('-')
            }
        }
        return nodes
    }

    suspend fun brokerConfig(brokerId: String): Config? {
        val resource = ConfigResource(ConfigResource.Type.BROKER, brokerId)
        // Null when the answer has no entry for the broker.
        return adminClient.describeConfigs(listOf(resource)).all().await()[resource]?.toTornado()
    }

    /** The configuration of each topic, by name. */
    suspend fun topicConfig(topics: List<String>): Map<String, Config> {
        // No request is made for an empty list; the same holds for the other empty-input checks
        // below.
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
        // Topics keep their order until sorted. A missing or failed topic is logged at debug level
        // and dropped, because Either.catch also catches getValue's failure.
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
            // The partition objects are replaced only when absent or when their count changed;
            // otherwise the existing ones are updated in place. Described topics are assumed to
            // have partitions.
            if (c.topic.partitions == null || c.topic.partitions!!.size != fresh.partitions!!.size) {
                c.topic.partitions = fresh.partitions
            }
        }
        val partitions = configs.flatMap { c ->
            c.topic.partitions.orEmpty().map { org.apache.kafka.common.TopicPartition(c.topic.name, it.partition) to it }
        }
        // Beginning offsets are requested only for loadTopicCount topics; end offsets are
        // requested for all of them.
        val withOffsets = configs.filter { it.loadTopicCount }.map { it.topic.name }.toSet()
        val endOffsets = listOffsets(partitions.map { it.first }, OffsetSpec.latest())
        val beginOffsets = listOffsets(partitions.filter { it.first.topic() in withOffsets }.map { it.first }, OffsetSpec.earliest())
        partitions.forEach { (tp, info) ->
            info.endOffset = endOffsets[tp]?.let { PartitionOffset.Fixed(it) } ?: PartitionOffset.Unknown
            // A beginning offset that was not requested or could not be read keeps its previous
            // value.
            beginOffsets[tp]?.let { info.beginningOffset = PartitionOffset.Fixed(it) }
        }
        onUpdate()

        // On failure the configs are left as they were. A topic absent from the answer gets a null
        // config.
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
            // When the sizes cannot be read, every requested partition is set to
            // PartitionSize.Error.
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
        // Log dirs of every broker: each holds some replicas of the partitions.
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
            // Any failure is logged and gives an empty map, so callers treat every partition as
            // having no offset.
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
        // Groups that cannot be described are absent from the result. One committed-offsets
        // request is made per group, in sequence.
        return describeConsumerGroups(groups).map { description ->
            description.toTornado().also { group ->
                group.committedOffsets.setAll(committedOffsets(group.groupId))
                group.isFavorite = group.groupId in config.favoriteConsumerGroups
                // The group is marked loaded once its committed offsets are set.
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
        // ANY matches every binding, so all ACLs are read in one request.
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
        // increaseTo takes the new total, not the number to add: 3 partitions and count 5 add 2.
        // Kafka refuses a count that is not higher.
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
        // Each partition is cleared before its end offset as read here, e.g. end 100 deletes
        // offsets 0 to 99; records written after this read are kept.
        val ends = adminClient.listOffsets(partitions.associateWith { OffsetSpec.latest() }).all().await()
        adminClient.deleteRecords(ends.mapValues { RecordsToDelete.beforeOffset(it.value.offset()) }).all().await()
    }

    /**
     * Commits the new offsets of the group (the group must have no active member). Offsets with no
     * new value are left as they are.
     */
    suspend fun resetOffsets(groupId: String, offsets: List<ResetCommittedOffset>): Either<Throwable, Unit> = Either.catch {
        // Entries whose newOffset is null are skipped; when none remain, no request is made.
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
     * their preferred replica. A failure is thrown, for the callers' alerts.
     */
    suspend fun launchElection(topic: String, partitions: List<TopicPartitionInfo>? = null) {
        // Without a partition list, the topic is described to elect all of its partitions; an
        // unknown topic throws from getValue.
        val numbers = partitions?.map { it.partition }
            ?: adminClient.describeTopics(listOf(topic)).allTopicNames().await().getValue(topic).partitions().map { it.partition() }
        try {
            adminClient.electLeaders(
                ElectionType.PREFERRED,
                numbers.map { org.apache.kafka.common.TopicPartition(topic, it) }.toSet()
            ).all().await()
        } catch (alreadyPreferred: org.apache.kafka.common.errors.ElectionNotNeededException) {
            // The preferred leaders already lead: nothing to elect.
        }
    }

    // Reassignment

    /**
     * The replicas each partition of the topic would get from the strategy, on the given
     * brokers. Throws when the brokers cannot hold replicationFactor replicas.
     */
    suspend fun generateAssignment(
        strategy: ReassignStrategy,
        brokers: List<Node>,
        topic: TopicDescription,
        replicationFactor: Int
    ): Map<TopicPartition, List<Int>> {
        // Sizes are read only for SIZE_OPTIMIZED. All log dirs of the cluster are read, then kept
        // for this topic.
        val sizes = if (strategy == ReassignStrategy.SIZE_OPTIMIZED) {
            partitionSizes().filterKeys { it.topic() == topic.name }.mapKeys { it.key.partition() }
        } else emptyMap()
        return planAssignment(strategy, brokers, topic, replicationFactor, sizes)
    }

    /** Reads a kafka-reassign-partitions JSON file of the topic; throws when it is not valid. */
    fun parseAndValidateAssignment(topicName: String, json: String): List<Pair<TopicPartition, List<Int>>> =
        parseReassignmentJson(topicName, json)

    /** The assignment in the JSON format of kafka-reassign-partitions. */
    fun formatAsReassignmentJson(assignment: List<Pair<TopicPartition, List<Int>>>): String =
        reassignmentJson(assignment)

    /** Whether the cluster lets this client list (and so make) partition reassignments. */
    suspend fun canReassign(): Boolean =
        Either.catch { adminClient.listPartitionReassignments().reassignments().await() }
            .tapLeft { logger.info("Listing partition reassignments failed, reassignment is not available", it) }
            .isRight()

    /** The reassignments in progress: the target replicas of each partition being moved. */
    suspend fun currentReassignment(): Either<Throwable, Map<TopicPartition, List<Int>>> = Either.catch {
        adminClient.listPartitionReassignments().reassignments().await().entries.associate { (tp, reassignment) ->
            TopicPartition(tp.topic(), tp.partition()) to reassignment.replicas().filterNot { it in reassignment.removingReplicas() }
        }
    }

    /**
     * Starts moving the partitions of the topic to their new replicas, throttled at throttle
     * bytes/s when given. The flow gives the status of the partitions until all are done; the
     * throttle is removed once every partition has completed.
     */
    suspend fun reassignPartitions(
        assignment: Map<TopicPartition, List<Int>>,
        throttle: Long?,
        topic: TopicDescription
    ): Flow<Pair<TopicPartition, ReassignmentStatus>> = reassign(assignment, throttle, listOf(topic))

    /** [reassignPartitions] of the proposal's target replicas, throttled when throttle is set. */
    suspend fun reassignPartitions(
        proposal: List<PartitionAssignment>,
        throttle: Boolean,
        throttleValue: Long
    ): Either<Throwable, Flow<Pair<TopicPartition, ReassignmentStatus>>> = Either.catch {
        val assignment = proposal.associate { TopicPartition(it.topic, it.partition) to it.replicasTo.toList() }
        val topics = describeTopicsWithoutOffsets(proposal.map { it.topic }.distinct())
        reassign(assignment, if (throttle) throttleValue else null, topics)
    }

    private suspend fun reassign(
        assignment: Map<TopicPartition, List<Int>>,
        throttle: Long?,
        topics: List<TopicDescription>
    ): Flow<Pair<TopicPartition, ReassignmentStatus>> {
        // The throttle is set before the move starts, so the replication runs throttled from its
        // start.
        if (throttle != null) setReassignmentThrottle(assignment, throttle, topics)
        adminClient.alterPartitionReassignments(assignment.entries.associate { (tp, replicas) ->
            org.apache.kafka.common.TopicPartition(tp.topic, tp.partition) to Optional.of(NewPartitionReassignment(replicas))
        }).all().await()
        val statuses = reassignmentStatusFlow(assignment)
        if (throttle == null) return statuses
        // Computed from the descriptions taken before the move, so the brokers losing replicas are
        // included too.
        val brokers = throttledBrokers(assignment, topics)
        var completed = 0
        return statuses
            .onEach { (_, status) -> if (status == ReassignmentStatus.COMPLETED) completed++ }
            .onCompletion { cause ->
                if (cause == null && completed == assignment.size) {
                    clearReassignmentThrottle(brokers, assignment.keys.map { it.topic }.distinct())
                }
            }
    }

    /**
     * Polls the cluster every pollInterval until no partition of the assignment is being moved:
     * IN_PROGRESS for the partitions still moving, then COMPLETED when a partition has the
     * replicas of the assignment, FAILED when it ended with others.
     */
    fun reassignmentStatusFlow(
        assignment: Map<TopicPartition, List<Int>>,
        pollInterval: Duration = Duration.ofSeconds(2)
    ): Flow<Pair<TopicPartition, ReassignmentStatus>> = flow {
        // Keys are Kafka TopicPartitions, mapped back to the caller's TopicPartition objects when
        // emitting.
        val pending = assignment.keys.associateBy { org.apache.kafka.common.TopicPartition(it.topic, it.partition) }.toMutableMap()
        while (pending.isNotEmpty()) {
            // Only the pending partitions are queried; a partition absent from the answer has
            // finished moving.
            val ongoing = adminClient.listPartitionReassignments(pending.keys.toSet()).reassignments().await().keys
            val done = pending.filterKeys { it !in ongoing }
            if (done.isNotEmpty()) {
                val current = adminClient.describeTopics(done.keys.map { it.topic() }.distinct()).allTopicNames().await()
                done.forEach { (kafkaTp, tp) ->
                    val replicas = current[kafkaTp.topic()]?.partitions()
                        ?.find { it.partition() == kafkaTp.partition() }
                        ?.replicas()?.map { it.id() }
                    val target = assignment.getValue(tp)
                    // The lists are compared in order, so the same brokers in another order count
                    // as FAILED, as does a partition that was not found (null replicas).
                    val status = if (replicas == target) ReassignmentStatus.COMPLETED
                    else ReassignmentStatus.FAILED("Partition $tp has the replicas $replicas instead of $target")
                    pending.remove(kafkaTp)
                    emit(tp to status)
                }
            }
            // IN_PROGRESS is emitted again on every poll for each partition still moving.
            ongoing.mapNotNull { pending[it] }.forEach { emit(it to ReassignmentStatus.IN_PROGRESS) }
            // There is no delay after the last partition is done, so the flow ends at once.
            if (pending.isNotEmpty()) delay(pollInterval.toMillis())
        }
    }

    /**
     * The replication throttle rate set on each broker that has one, by broker id: the lowest of
     * its leader and follower rates.
     */
    suspend fun fetchCurrentThrottleRate(): Either<Throwable, Map<String, Long?>> = Either.catch {
        val brokers = adminClient.describeCluster().nodes().await().map { ConfigResource(ConfigResource.Type.BROKER, it.id().toString()) }
        adminClient.describeConfigs(brokers).all().await().entries.mapNotNull { (resource, config) ->
            val rates = listOf(LEADER_THROTTLED_RATE, FOLLOWER_THROTTLED_RATE).mapNotNull { name ->
                config.get(name)
                    ?.takeIf { it.source() == ConfigEntry.ConfigSource.DYNAMIC_BROKER_CONFIG || it.source() == ConfigEntry.ConfigSource.DYNAMIC_DEFAULT_BROKER_CONFIG }
                    ?.value()
            }
            // Brokers with neither rate are left out. Values that are not numbers are ignored, and
            // the rate is null when neither value parses.
            if (rates.isEmpty()) null else resource.name() to rates.mapNotNull { it.toLongOrNull() }.minOrNull()
        }.toMap()
    }

    /**
     * Sets the throttle of the reassignment to throttle bytes/s on the brokers and replicas it
     * moves, or removes it when throttle is null.
     */
    suspend fun updateReassignmentThrottle(
        assignment: Map<TopicPartition, List<Int>>,
        throttle: Long?,
        topics: List<TopicDescription>
    ) {
        if (throttle != null) {
            setReassignmentThrottle(assignment, throttle, topics)
        } else {
            clearReassignmentThrottle(throttledBrokers(assignment, topics), assignment.keys.map { it.topic }.distinct())
        }
    }

    /**
     * Removes the throttle rates of the brokers, and the throttled replicas of every topic that
     * has some.
     */
    suspend fun clearAllReassignmentThrottles(brokers: List<Int>) {
        // Internal topics are included, so their throttled replicas are cleared too.
        val names = adminClient.listTopics(ListTopicsOptions().listInternal(true)).names().await()
        val throttledTopics = if (names.isEmpty()) emptyList() else {
            adminClient.describeConfigs(names.map { ConfigResource(ConfigResource.Type.TOPIC, it) }).all().await()
                .filter { (_, config) ->
                    listOf(LEADER_THROTTLED_REPLICAS, FOLLOWER_THROTTLED_REPLICAS).any { !config.get(it)?.value().isNullOrBlank() }
                }
                .map { it.key.name() }
        }
        clearReassignmentThrottle(brokers.toSet(), throttledTopics)
    }

    /** The current replicas of each partition of the topics, by topic and partition. */
    private fun currentReplicas(topics: List<TopicDescription>): Map<Pair<String, Int>, List<Int>> =
        topics.flatMap { topic ->
            topic.partitions.orEmpty().map { (topic.name to it.partition) to it.replicas.map { node -> node.id } }
        }.toMap()

    /** The brokers a reassignment reads from or writes to. */
    private fun throttledBrokers(assignment: Map<TopicPartition, List<Int>>, topics: List<TopicDescription>): Set<Int> {
        val current = currentReplicas(topics)
        // The union of target and current replicas, e.g. current [1,2] and target [2,3] give
        // {1,2,3}.
        return assignment.flatMap { (tp, target) -> target + current[tp.topic to tp.partition].orEmpty() }.toSet()
    }

    /**
     * As kafka-reassign-partitions does: the rate on every broker involved, the current replicas
     * of the moved partitions as throttled leaders and their new replicas as throttled followers.
     */
    private suspend fun setReassignmentThrottle(
        assignment: Map<TopicPartition, List<Int>>,
        rate: Long,
        topics: List<TopicDescription>
    ) {
        val current = currentReplicas(topics)
        val ops = mutableMapOf<ConfigResource, Collection<AlterConfigOp>>()
        throttledBrokers(assignment, topics).forEach { broker ->
            ops[ConfigResource(ConfigResource.Type.BROKER, broker.toString())] = listOf(
                AlterConfigOp(ConfigEntry(LEADER_THROTTLED_RATE, rate.toString()), AlterConfigOp.OpType.SET),
                AlterConfigOp(ConfigEntry(FOLLOWER_THROTTLED_RATE, rate.toString()), AlterConfigOp.OpType.SET)
            )
        }
        assignment.entries.groupBy { it.key.topic }.forEach { (topic, entries) ->
            val moved = entries.filter { (tp, target) -> current[topic to tp.partition] != target }
            // Entries in "partition:broker" form, e.g. partition 0 on [1,2] gives "0:1" and "0:2".
            val leaders = moved.flatMap { (tp, _) -> current[topic to tp.partition].orEmpty().map { "${tp.partition}:$it" } }
            val followers = moved.flatMap { (tp, target) ->
                (target - current[topic to tp.partition].orEmpty().toSet()).map { "${tp.partition}:$it" }
            }
            // SET replaces each list as a whole for the topic; it does not add to the value
            // already there.
            ops[ConfigResource(ConfigResource.Type.TOPIC, topic)] = listOf(
                replicasOp(LEADER_THROTTLED_REPLICAS, leaders),
                replicasOp(FOLLOWER_THROTTLED_REPLICAS, followers)
            )
        }
        // Broker rates and topic replicas are sent in one request.
        if (ops.isNotEmpty()) adminClient.incrementalAlterConfigs(ops).all().await()
    }

    private fun replicasOp(name: String, replicas: List<String>): AlterConfigOp =
        if (replicas.isEmpty()) AlterConfigOp(ConfigEntry(name, ""), AlterConfigOp.OpType.DELETE)
        else AlterConfigOp(ConfigEntry(name, replicas.distinct().joinToString(",")), AlterConfigOp.OpType.SET)

    private suspend fun clearReassignmentThrottle(brokers: Collection<Int>, topics: Collection<String>) {
        val ops = mutableMapOf<ConfigResource, Collection<AlterConfigOp>>()
        // DELETE removes the per-broker dynamic override, so the rate falls back to any cluster
        // default.
        brokers.forEach { broker ->
            ops[ConfigResource(ConfigResource.Type.BROKER, broker.toString())] = listOf(LEADER_THROTTLED_RATE, FOLLOWER_THROTTLED_RATE)
                .map { AlterConfigOp(ConfigEntry(it, ""), AlterConfigOp.OpType.DELETE) }
        }
        topics.forEach { topic ->
            ops[ConfigResource(ConfigResource.Type.TOPIC, topic)] = listOf(LEADER_THROTTLED_REPLICAS, FOLLOWER_THROTTLED_REPLICAS)
                .map { AlterConfigOp(ConfigEntry(it, ""), AlterConfigOp.OpType.DELETE) }
        }
        if (ops.isNotEmpty()) adminClient.incrementalAlterConfigs(ops).all().await()
    }

    // Brokers

    /** The host names of the brokers found by the last [listBrokers]. */
    fun brokersHostnameCache(): List<String> = brokersHostnames

    /** The log directories of the broker, by path, with the replicas each holds (blocking). */
    fun describeBrokerLogsDirs(brokerId: Int): Map<String, LogDirInfo> =
        adminClient.describeLogDirs(listOf(brokerId)).allDescriptions().get()[brokerId].orEmpty()
            .mapValues { (_, dir) ->
                LogDirInfo(
                    dir.replicaInfos().entries.associate { (tp, replica) ->
                        TopicPartition(tp.topic(), tp.partition()) to ReplicaInfo(replica.size(), replica.offsetLag(), replica.isFuture)
                    },
                    dir.error()?.message
                )
            }

    /** Sets on each broker the size of the replicas in its log directories (null when unknown). */
    suspend fun getAndSetSizes(brokers: List<Node>) {
        if (brokers.isEmpty()) return
        val futures = adminClient.describeLogDirs(brokers.map { it.id }).descriptions()
        brokers.forEach { broker ->
            broker.logDirSize = Either.catch { futures.getValue(broker.id).await() }
                .tapLeft { logger.warn("Describing the log dirs of broker ${broker.id} failed", it) }
                .orNull()
                ?.values?.sumOf { dir -> dir.replicaInfos().values.filterNot { it.isFuture }.sumOf { it.size() } }
        }
    }

    /** Sets on each broker how many partitions it replicates and how many it leads. */
    suspend fun getAndSetPartitions(brokers: List<Node>) {
        if (brokers.isEmpty()) return
        // Internal topics are included, so their partitions are counted as well.
        val names = adminClient.listTopics(ListTopicsOptions().listInternal(true)).names().await()
        val partitions = if (names.isEmpty()) emptyList()
        else adminClient.describeTopics(names).allTopicNames().await().values.flatMap { it.partitions() }
        val counts = brokers.associate { broker ->
            broker.id to BrokerPartitionCount(
                asLeader = partitions.count { it.leader()?.id() == broker.id },
                asReplica = partitions.count { p -> p.replicas().any { it.id() == broker.id } }
            )
        }
        brokers.forEach { broker ->
            broker.partitionCount = counts.getValue(broker.id).asReplica
            broker.partitionLeaderCount = counts.getValue(broker.id).asLeader
        }
    }

    /**
     * Whether the brokers (all of them when null) answer the incremental alter-configs API, by
     * asking them to validate an empty change.
     */
    suspend fun hasIncrementalAlterConfigApis(brokers: List<Int>?): Boolean {
        val ids = brokers ?: adminClient.describeCluster().nodes().await().map { it.id() }
        // With no broker there is nothing to ask, and the API counts as available.
        if (ids.isEmpty()) return true
        val changes = ids.associate { ConfigResource(ConfigResource.Type.BROKER, it.toString()) to emptyList<AlterConfigOp>() }
        // validateOnly changes nothing. Only UnsupportedVersionException means the API is missing;
        // any other error still counts as available.
        return Either.catch { adminClient.incrementalAlterConfigs(changes, AlterConfigsOptions().validateOnly(true)).all().await() }
            .fold({ it !is UnsupportedVersionException }, { true })
    }

    // Dynamic configs (overrides), through the incremental alter-configs API

    /** Sets the entries on the topics, keeping their other overrides. */
    suspend fun alterTopicConfig(topics: List<String>, entries: List<io.alrelin.models.ConfigEntry>): Either<Throwable, Unit> =
        alterConfigs(topics.map { ConfigResource(ConfigResource.Type.TOPIC, it) }, entries.map { setOp(it) })

    /** Removes the overrides of the named entries from the topics; they fall back on the broker's value. */
    suspend fun removeTopicConfig(topics: List<String>, names: List<String>): Either<Throwable, Unit> =
        alterConfigs(topics.map { ConfigResource(ConfigResource.Type.TOPIC, it) }, names.map { deleteOp(it) })

    /** Sets the entries on each of the brokers. */
    suspend fun alterBrokerConfig(brokers: List<Int>, entries: List<io.alrelin.models.ConfigEntry>): Either<Throwable, Unit> =
        alterConfigs(brokers.map { ConfigResource(ConfigResource.Type.BROKER, it.toString()) }, entries.map { setOp(it) })

    /** Removes the per-broker overrides of the named entries from each of the brokers. */
    suspend fun removeBrokerConfig(brokers: List<Int>, names: List<String>): Either<Throwable, Unit> =
        alterConfigs(brokers.map { ConfigResource(ConfigResource.Type.BROKER, it.toString()) }, names.map { deleteOp(it) })

    /** Sets the entries as the cluster-wide default of every broker (the broker resource with an empty name). */
    suspend fun alterBrokerClusterWideConfig(entries: List<io.alrelin.models.ConfigEntry>): Either<Throwable, Unit> =
        alterConfigs(listOf(ConfigResource(ConfigResource.Type.BROKER, "")), entries.map { setOp(it) })

    /** Removes the cluster-wide default of the named entries. */
    suspend fun removeBrokerClusterWideConfig(names: List<String>): Either<Throwable, Unit> =
        alterConfigs(listOf(ConfigResource(ConfigResource.Type.BROKER, "")), names.map { deleteOp(it) })

    private fun setOp(entry: io.alrelin.models.ConfigEntry): AlterConfigOp =
        AlterConfigOp(ConfigEntry(entry.name, entry.value), AlterConfigOp.OpType.SET)

    private fun deleteOp(name: String): AlterConfigOp =
        AlterConfigOp(ConfigEntry(name, ""), AlterConfigOp.OpType.DELETE)

    private suspend fun alterConfigs(resources: List<ConfigResource>, ops: List<AlterConfigOp>): Either<Throwable, Unit> = Either.catch {
        // With no resource or no operation, nothing is sent and the result is Right.
        if (resources.isNotEmpty() && ops.isNotEmpty()) {
            // The same operations are applied to every resource, in one request.
            adminClient.incrementalAlterConfigs(resources.associateWith { ops }).all().await()
        }
    }

    // Consumer groups

    /**
     * Fills the groups with their description (state, members...), their committed offsets and,
     * unless the lag column is hidden, the first and end offsets of the topics they read, for the lag
     * and the bounds of an offsets reset.
     */
    suspend fun loadConsumerGroupsData(groups: List<ConsumerGroupDescription>, alrelinConfig: AlrelinConfigJson? = null) {
        if (groups.isEmpty()) return
        val described = describeConsumerGroups(groups.map { it.groupId }).associateBy { it.groupId() }
        groups.forEach { group ->
            described[group.groupId]?.toTornado()?.let { fresh ->
                group.simple = fresh.simple
                group.state = fresh.state
                group.assignor = fresh.assignor
                group.coordinator = fresh.coordinator
                // The members are pointed back at the existing group object, not at the fresh
                // copy.
                fresh.members.forEach { it.consumerGroup = group }
                group.members.setAll(fresh.members)
            }
            Either.catch { committedOffsets(group.groupId) }
                .tapLeft { logger.warn("Reading the offsets of consumer group ${group.groupId} failed", it) }
                .orNull()
                ?.let { group.committedOffsets.setAll(it) }
        }
        // A null settings object counts as showing the lag column.
        if (alrelinConfig?.showConsumersLagColumn != false) {
            val topics = describeTopicsWithoutOffsets(groups.flatMap { it.consumedTopics }.distinct())
            // Only the partitions and the beginning and end offsets of the consumed topics are
            // loaded.
            loadTopicData(topics.map { LoadTopicDataConfig(it, loadConfigs = false, loadTopicCount = true, loadTopicConsumerGroups = false, loadTopicSize = false) })
            val byName = topics.associateBy { it.name }
            groups.forEach { group ->
                // Loaded before the topics are set, so the overall lag computed on their change
                // is the sum and not the unknown of a group still loading.
                group.loading = false
                group.consumedTopicsWithOffsetsProperty.setAll(group.consumedTopics.mapNotNull { byName[it] })
            }
        }
        // Also covers the case where the lag column is hidden and the loop above did not run.
        groups.forEach { it.loading = false }
    }

    /**
     * Removes the static members from the group, or every member when none are given. A member
     * without a group instance id (a dynamic one) cannot be removed alone.
     */
    suspend fun removeMembersFromConsumerGroup(
        group: ConsumerGroupDescription,
        members: List<MemberDescription>
    ): Either<Throwable, Unit> = Either.catch {
        val options = if (members.isEmpty()) {
            // Options built without members mean every member of the group is removed.
            RemoveMembersFromConsumerGroupOptions()
        } else {
            RemoveMembersFromConsumerGroupOptions(members.map { member ->
                MemberToRemove(
                    member.groupInstanceId
                        ?: throw IllegalArgumentException("Member ${member.memberId} has no group instance id; only static members can be removed one by one")
                )
            })
        }
        adminClient.removeMembersFromConsumerGroup(group.groupId, options).all().await()
        Unit
    }

    /**
     * The offset of the first record at or after the date (in the system time zone) of each
     * partition; null when the partition has no record that late.
     */
    suspend fun findOffsetForDateTime(
        partitions: List<TopicPartition>,
        dateTime: LocalDateTime
    ): Map<TopicPartition, Long?> {
        if (partitions.isEmpty()) return emptyMap()
        // Read in the system time zone; during a daylight-saving overlap, atZone takes the earlier
        // offset.
        val timestamp = dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val byKafka = partitions.associateBy { org.apache.kafka.common.TopicPartition(it.topic, it.partition) }
        val offsets = adminClient.listOffsets(byKafka.keys.associateWith { OffsetSpec.forTimestamp(timestamp) }).all().await()
        // Kafka gives offset -1 when no record is at or after the timestamp; that becomes null.
        return byKafka.entries.associate { (kafkaTp, tp) -> tp to offsets[kafkaTp]?.offset()?.takeIf { it >= 0 } }
    }

    // Producers

    /**
     * The producer properties of the cluster for the template: the client settings, the template's
     * acks, compression and idempotence, then the cluster's additional properties over them and
     * the bootstrap servers.
     */
    fun buildRawKafkaProducerJapiProps(template: ProduceTemplate): Properties {
        val producer = allConfigs.producerConfig
        return Properties().apply {
            put(ProducerConfig.CLIENT_DNS_LOOKUP_CONFIG, producer.clientDnsLookup)
            put(ProducerConfig.REQUEST_TIMEOUT_MS_CONFIG, producer.requestTimeoutMs)
            put(ProducerConfig.MAX_REQUEST_SIZE_CONFIG, producer.maxRequestSize)
            put(ProducerConfig.MAX_BLOCK_MS_CONFIG, producer.maxBlockMs)
            put(ProducerConfig.RETRIES_CONFIG, producer.retries)
            put(ProducerConfig.ACKS_CONFIG, template.acks)
            put(ProducerConfig.COMPRESSION_TYPE_CONFIG, template.compression)
            put(ProducerConfig.ENABLE_IDEMPOTENCE_CONFIG, template.idempotence)
            // Additional properties are loaded after the template values and override them.
            if (allConfigs.kafka.additionalProperties.isNotBlank()) {
                load(StringReader(allConfigs.kafka.additionalProperties))
            }
            // Set last, so the additional properties cannot change the bootstrap servers.
            put(CommonClientConfigs.BOOTSTRAP_SERVERS_CONFIG, allConfigs.kafka.bootstrapServers)
        }
    }

    /**
     * Where the records of the template go (its topic, and its partition unless it lets the
     * partitioner choose) and how key and value texts are serialized in the template's formats;
     * the template's headers are added when withHeaders.
     */
    fun buildStreamProduceOptions(template: ProduceTemplate, withHeaders: Boolean): StreamProduceOptions {
        // A blank topic is treated like a missing one.
        val topic = template.topic?.takeIf { it.isNotBlank() } ?: throw IllegalArgumentException("The template has no topic")
        return StreamProduceOptions(
            topic,
            template.partition.takeIf { it != ALL_PARTITIONS },
            if (withHeaders) template.headers.associate { it.key to it.value } else emptyMap(),
            textSerializer(template.keyOptions.producerSettings, isKey = true),
            textSerializer(template.valueOptions.producerSettings, isKey = false)
        )
    }

    /** Turns the text of a key or value into the bytes of the format. */
    private fun textSerializer(settings: ProduceDataSettings, isKey: Boolean): Serializer<String> = when (settings) {
        is ProduceDataSettings.AvroDataSettings -> ProduceSerdeType.AvroSR(
            isKey,
            settings.schema ?: throw IllegalArgumentException("No Avro schema is selected"),
            settings.avroStrategyClass.value,
            config.schemaRegistry.raw()
        ).stringSerializer
        is ProduceDataSettings.ProtobufDataSettings -> ProduceSerdeType.ProtobufSR(
            isKey,
            settings.schema ?: throw IllegalArgumentException("No Protobuf schema is selected"),
            settings.protobufStrategyClass.value,
            config.schemaRegistry.raw()
        ).stringSerializer
        else -> when (settings.serializer) {
            // The text is trimmed first; text that is not a number throws NumberFormatException
            // when a record is serialized.
            ProduceSerdeType.LongSerde.discriminant -> Serializer { topic: String?, data: String -> LongSerializer().serialize(topic, data.trim().toLong()) }
            ProduceSerdeType.DoubleSerde.discriminant -> Serializer { topic: String?, data: String -> DoubleSerializer().serialize(topic, data.trim().toDouble()) }
            ProduceSerdeType.FloatSerde.discriminant -> Serializer { topic: String?, data: String -> FloatSerializer().serialize(topic, data.trim().toFloat()) }
            // Every text, whatever it holds, is sent as null bytes.
            ProduceSerdeType.VoidSerde.discriminant -> object : Serializer<String> {
                override fun serialize(topic: String?, data: String?): ByteArray? = null
            }
            else -> StringSerializer()
        }
    }

    override fun close() {
        // Closed first, before the admin client it was built on.
        repository.close()
        // Waits at most 2 s. A failure is logged and not thrown, so Zookeeper is still closed
        // afterwards.
        runCatching { adminClient.close(Duration.ofSeconds(2)) }
            .onFailure { logger.warn("Closing the admin client failed", it) }
        if (isZookeeperConfigured) {
            // A failure to close Zookeeper is ignored.
            runCatching { zkClient.close() }
        }
    }

    companion object {
        private const val INTER_BROKER_PROTOCOL_VERSION = "inter.broker.protocol.version"
        private const val LEADER_THROTTLED_RATE = "leader.replication.throttled.rate"
        private const val FOLLOWER_THROTTLED_RATE = "follower.replication.throttled.rate"
        private const val LEADER_THROTTLED_REPLICAS = "leader.replication.throttled.replicas"
        private const val FOLLOWER_THROTTLED_REPLICAS = "follower.replication.throttled.replicas"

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
            // The thread is not started here; the caller decides when it runs.
            return wrapper to Thread { wrapper.close() }
        }

        /** Connects to the Zookeeper ensemble and closes the connection; throws when that fails. */
        suspend fun testZookeeperConnection(zookeeperUrl: String) = withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher; use closes the client even when awaitConnected throws.
            ZookeeperClient(zookeeperUrl).use { it.awaitConnected() }
        }
    }
}

/**
 * Copies the list into a new JavaFX observable list.
 */
private fun <T> List<T>.asObservableList() = javafx.collections.FXCollections.observableArrayList(this)

package io.alrelin.kafka.admin

import arrow.core.Either
import io.alrelin.analytics.domain.KafkaClusterProvider
import io.alrelin.kafka.await
import io.alrelin.kafka.models.Cluster
import io.alrelin.kafka.models.ClusterId
import io.alrelin.kafka.models.ClusterType
import io.alrelin.kafka.models.KConsumerGroup
import io.alrelin.kafka.models.KConsumerGroupDescription
import io.alrelin.kafka.models.KTopic
import org.apache.kafka.clients.admin.Admin
import org.apache.kafka.clients.admin.ListTopicsOptions
import org.apache.kafka.clients.admin.OffsetSpec
import org.apache.kafka.clients.consumer.OffsetAndMetadata
import org.apache.kafka.common.Node
import org.apache.kafka.common.TopicPartition
import org.apache.kafka.common.config.ConfigResource

/**
 * The calls of an AdminClient, suspending instead of blocking, with every failure returned as a
 * Left (the exception the client raised) instead of thrown. Cancellation is not caught.
 */
class KafkaAdminSafe(private val admin: Admin) {

    /**
     * A null id becomes a Left holding the IllegalStateException from checkNotNull.
     */
    suspend fun clusterId(): Either<Throwable, ClusterId> = Either.catch {
        ClusterId(checkNotNull(admin.describeCluster().clusterId().await()) { "The cluster did not report its id" })
    }

    /**
     * The provider is guessed from the host of the first broker; the version is the
     * inter-broker protocol version the controller (or first broker) runs, "unknown" when it
     * cannot be read.
     */
    suspend fun describeCluster(): Either<Throwable, Cluster> = Either.catch {
        // Id, nodes and controller are all read from this one DescribeCluster result.
        val description = admin.describeCluster()
        val id = checkNotNull(description.clusterId().await()) { "The cluster did not report its id" }
        val nodes = description.nodes().await()
        val controller: Node? = description.controller().await()
        // Node.isEmpty marks the placeholder returned when no controller is known, and then the
        // first listed node is used. With no nodes at all, the provider comes from an empty host
        // and the version is unknown.
        val broker = controller?.takeUnless { it.isEmpty } ?: nodes.firstOrNull()
        Cluster(
            ClusterId(id),
            if (id.startsWith(REDPANDA_ID_PREFIX)) ClusterType.REDPANDA else ClusterType.KAFKA,
            KafkaClusterProvider.getProviderCategoryFromHostName(broker?.host() ?: ""),
            Cluster.Version(broker?.let { brokerVersion(it) } ?: UNKNOWN_VERSION),
            nodes.size
        )
    }

    /**
     * The names come back as an unordered set and are sorted so the list is stable between calls.
     */
    suspend fun listTopics(includeInternal: Boolean): Either<Throwable, List<KTopic>> = Either.catch {
        admin.listTopics(ListTopicsOptions().listInternal(includeInternal)).names().await()
            .sorted()
            .map(::KTopic)
    }

    suspend fun listAllConsumerGroups(): Either<Throwable, List<KConsumerGroup>> = Either.catch {
        admin.listConsumerGroups().all().await()
            .map { KConsumerGroup(it.groupId()) }
            .sortedBy { it.name }
    }

    /**
     * A group that does not exist is described as inactive (Kafka reports it dead and empty).
     */
    suspend fun describeConsumerGroup(group: KConsumerGroup): Either<Throwable, KConsumerGroupDescription> = Either.catch {
        // getValue cannot miss here, because the result is keyed by exactly the one group asked
        // for.
        val description = admin.describeConsumerGroups(listOf(group.name)).describedGroups().getValue(group.name).await()
        KConsumerGroupDescription(group, description.members().isNotEmpty())
    }

    /**
     * Commits for the group, on every partition of the topics, the offset [spec] gives (earliest,
     * latest...). The group must have no members. No topics: nothing is done.
     */
    suspend fun alterConsumerGroupOffsets(group: KConsumerGroup, topics: List<KTopic>, spec: OffsetSpec): Either<Throwable, Unit> = Either.catch {
        if (topics.isNotEmpty()) {
            // If a listed topic does not exist, the whole call fails here before any offset is
            // changed.
            val partitions = admin.describeTopics(topics.map { it.name }).allTopicNames().await().values
                .flatMap { topic -> topic.partitions().map { TopicPartition(topic.name(), it.partition()) } }
            // One request covers all partitions. For example, two topics of 3 partitions each give
            // 6 entries, each asking for spec.
            val offsets = admin.listOffsets(partitions.associateWith { spec }).all().await()
            // Only the offset is kept from each result, and its timestamp and leader epoch are
            // dropped.
            admin.alterConsumerGroupOffsets(group.name, offsets.mapValues { OffsetAndMetadata(it.value.offset()) }).all().await()
        }
    }

    /**
     * No topics: nothing is done.
     */
    suspend fun deleteTopics(topics: List<KTopic>): Either<Throwable, Unit> = Either.catch {
        if (topics.isNotEmpty()) {
            admin.deleteTopics(topics.map { it.name }).all().await()
        }
    }

    private suspend fun brokerVersion(broker: Node): String {
        val resource = ConfigResource(ConfigResource.Type.BROKER, broker.idString())
        // Any failure reading the broker config leaves the version unknown instead of failing
        // describeCluster.
        return Either.catch { admin.describeConfigs(listOf(resource)).all().await()[resource] }
            .orNull()
            ?.get(INTER_BROKER_PROTOCOL_VERSION)
            ?.value()
            ?.takeIf { it.isNotBlank() }
            // "3.2-IV2": the release, then the protocol iteration within it
            ?.substringBefore('-')
            ?: UNKNOWN_VERSION
    }

    private companion object {
        // Redpanda reports cluster ids of the form "redpanda.<uuid>"
        const val REDPANDA_ID_PREFIX = "redpanda."
        /**
         * The broker setting whose value is reported as the cluster version.
         */
        const val INTER_BROKER_PROTOCOL_VERSION = "inter.broker.protocol.version"
        const val UNKNOWN_VERSION = "unknown"
    }
}

package io.alrelin.analytics.domain

import io.alrelin.acls.AclCounters
import io.alrelin.analytics.Domain
import java.time.Instant

/**
 * The events the program sends to the analytics service. Cluster ids and versions are the
 * cluster's own; each event has the moment it happened.
 */
sealed class AnalyticsEvent {
    /**
     * Events default this to the moment they are constructed. Since it is part of data-class
     * equality, otherwise identical events from different moments are not equal.
     */
    abstract val eventTimestamp: Instant

    /** The ACL counts of a cluster once they are loaded. */
    data class AnalyticsEventAclsCount(
        val clusterId: Domain.ClusterId,
        val aclCount: Domain.AnalyticsCounterAcl,
        val aclUserCount: Domain.AnalyticsCounterAclUser,
        val aclTopicCount: Domain.AnalyticsCounterAclTopic,
        val aclConsumerGroupCount: Domain.AnalyticsCounterAclConsumerGroup,
        val provider: KafkaClusterProvider,
        override val eventTimestamp: Instant = Instant.now()
    ) : AnalyticsEvent()

    /** A connection to a cluster. */
    data class AnalyticsEventConnectToCluster(
        val clusterId: Domain.ClusterId,
        val clusterVersion: Domain.ClusterVersion,
        val brokerCount: Int,
        val provider: KafkaClusterProvider,
        override val eventTimestamp: Instant = Instant.now()
    ) : AnalyticsEvent()

    /** A connection to a cluster. */
    data class ClusterConnection(
        val clusterId: Domain.ClusterId,
        val clusterVersion: Domain.ClusterVersion,
        val brokerCount: Int,
        val provider: KafkaClusterProvider,
        override val eventTimestamp: Instant = Instant.now()
    ) : AnalyticsEvent()

    /** The ACL counts of a cluster once they are loaded. */
    data class AclLoaded(
        val clusterId: Domain.ClusterId,
        val acls: AclCounters,
        override val eventTimestamp: Instant = Instant.now()
    ) : AnalyticsEvent()

    /**
     * A service (see [mismatchContext]) reported the cluster id [clusterLatestId] while the
     * program is connected to [clusterId].
     */
    data class InternalClusterIdMismatch(
        val clusterId: Domain.ClusterId,
        val clusterVersion: Domain.ClusterVersion,
        val brokerCount: Int,
        val clusterLatestId: Domain.ClusterId,
        val mismatchContext: MismatchContext,
        val provider: KafkaClusterProvider,
        override val eventTimestamp: Instant = Instant.now()
    ) : AnalyticsEvent()
}

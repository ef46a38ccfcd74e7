package io.alrelin.analytics

/**
 * The typed values that analytics events carry, each its own type so that one cannot be passed
 * where another is expected.
 */
object Domain {
    /**
     * A data class, so ids with equal values are equal and can be used as map keys.
     */
    data class ClusterId(val value: String)

    data class ClusterVersion(val value: String)

    /** Number of ACLs of a cluster. */
    data class AnalyticsCounterAcl(val value: Int)

    /** Number of users (principals) that the ACLs of a cluster name. */
    data class AnalyticsCounterAclUser(val value: Int)

    /** Number of topics that the ACLs of a cluster name. */
    data class AnalyticsCounterAclTopic(val value: Int)

    /** Number of consumer groups that the ACLs of a cluster name. */
    data class AnalyticsCounterAclConsumerGroup(val value: Int)
}

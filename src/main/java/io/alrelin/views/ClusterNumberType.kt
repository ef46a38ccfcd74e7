/*
 * Lists the eight categories a ClusterNumber event uses to tag its integer value.
 */
package io.alrelin.views

enum class ClusterNumberType {
    BROKERS,
    TOPICS,
    CONSUMER_GROUPS,
    KAFKA_STREAMS,
    KSQL_DB,
    SUBJECTS,
    CONNECTORS,
    ACLS
}

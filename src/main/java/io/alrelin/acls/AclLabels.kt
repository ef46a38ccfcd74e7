/*
 * Turns Kafka resource types and ACL operations into display labels; any constant without its own
 * branch falls back to its toString text.
 */
package io.alrelin.acls

import org.apache.kafka.common.acl.AclOperation
import org.apache.kafka.common.resource.ResourceType

/**
 * UNKNOWN and ANY have no branch here, so they are shown through the else fallback.
 */
fun stringifyResourceType(it: ResourceType): String = when (it) {
    ResourceType.TOPIC -> "Topic"
    ResourceType.GROUP -> "Consumer Group"
    ResourceType.CLUSTER -> "Cluster"
    ResourceType.TRANSACTIONAL_ID -> "Transaction Id"
    ResourceType.DELEGATION_TOKEN -> "Delegation Token"
    else -> "$it"
}

/**
 * ALL keeps its upper-case form while the other named operations use title case; UNKNOWN and ANY
 * fall through to toString.
 */
fun stringifyAclOperation(it: AclOperation): String = when (it) {
    AclOperation.ALL -> "ALL"
    AclOperation.READ -> "Read"
    AclOperation.WRITE -> "Write"
    AclOperation.CREATE -> "Create"
    AclOperation.DELETE -> "Delete"
    AclOperation.ALTER -> "Alter"
    AclOperation.DESCRIBE -> "Describe"
    AclOperation.CLUSTER_ACTION -> "Cluster Action"
    AclOperation.DESCRIBE_CONFIGS -> "Describe Configs"
    AclOperation.ALTER_CONFIGS -> "Alter Configs"
    AclOperation.IDEMPOTENT_WRITE -> "Idempotent Write"
    else -> "$it"
}

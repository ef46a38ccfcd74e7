/*
 * Immutable data for creating one ACL; principal, host and resource name may be null, while the
 * four Kafka enum fields are required.
 */
package io.alrelin.acls

import org.apache.kafka.common.acl.AclOperation
import org.apache.kafka.common.acl.AclPermissionType
import org.apache.kafka.common.resource.PatternType
import org.apache.kafka.common.resource.ResourceType

data class CreateAclData(
    val principal: String?,
    val host: String?,
    val operation: AclOperation,
    val permissionType: AclPermissionType,
    val resourceType: ResourceType,
    val resourceName: String?,
    val patternType: PatternType
)

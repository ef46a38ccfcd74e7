/*
 * Holds one ACL as flat, non-null values, joining the access entry fields with the resource
 * pattern fields in a single data class with value equality.
 */
package io.alrelin.acls

import org.apache.kafka.common.acl.AclOperation
import org.apache.kafka.common.acl.AclPermissionType
import org.apache.kafka.common.resource.PatternType
import org.apache.kafka.common.resource.ResourceType

data class ExistingAclData(
        val principal: String,
        val host: String,
        val operation: AclOperation,
        val permissionType: AclPermissionType,
        val resourceType: ResourceType,
        val resourceName: String,
        val patternType: PatternType
)

/*
 * Adapts a Kafka AclBinding into JavaFX observable properties, each backing a delegated var so
 * reads and writes go through the property. The secondary constructor fills all fields from the
 * binding's pattern and entry. Instances sort by principal, operation, host and resource type,
 * convert to ExistingAclData, and answer allow checks on the current operation.
 */
package io.alrelin.acls

import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import org.apache.kafka.common.acl.AclBinding
import org.apache.kafka.common.acl.AclOperation
import org.apache.kafka.common.acl.AclPermissionType
import org.apache.kafka.common.resource.PatternType
import org.apache.kafka.common.resource.ResourceType
import tornadofx.getValue
import tornadofx.setValue
import kotlin.comparisons.compareValuesBy

class AclFX(
    resourceName: String,
    patternType: PatternType,
    resourceType: ResourceType,
    patternName: String,
    principal: String,
    operation: AclOperation,
    host: String,
    permissionType: AclPermissionType,
    binding: AclBinding
) :Comparable<AclFX> {

    /**
     * Takes name, pattern type and resource type from the binding's resource pattern, principal
     * and operation from its entry, and host and permission type from the entry's filter.
     */
    constructor(binding: AclBinding) : this(
        binding.pattern().name(),
        binding.pattern().patternType(),
        binding.pattern().resourceType(),
        binding.pattern().toFilter().name(),
        binding.entry().principal(),
        binding.entry().operation(),
        binding.entry().toFilter().host(),
        binding.entry().toFilter().permissionType(),
        binding
    )

    /**
     * Stays as passed in; later edits through the setters below do not change it.
     */
    val originalBinding = binding

    val topicProperty = SimpleStringProperty(resourceName)
    var topic: String by topicProperty

    val principalProperty = SimpleStringProperty(principal)
    var principal: String by principalProperty

    val operationProperty = SimpleObjectProperty<AclOperation>(operation)
    var operation: AclOperation by operationProperty

    val resourceTypeProperty = SimpleObjectProperty<ResourceType>(resourceType)
    var resourceType: ResourceType by resourceTypeProperty

    val patternTypeProperty = SimpleObjectProperty<PatternType>(patternType)
    var patternType: PatternType by patternTypeProperty

    val patternNameProperty = SimpleStringProperty(patternName)
    var patternName: String by patternNameProperty

    val hostProperty = SimpleStringProperty(host)
    var host: String by hostProperty

    val permissionTypeProperty = SimpleObjectProperty<AclPermissionType>(permissionType)
    var permissionType: AclPermissionType by permissionTypeProperty

    /**
     * Resource and pattern names are not compared, so two entries that differ only in resource
     * compare as 0.
     */
    override fun compareTo(other: AclFX) = compareValuesBy(this, other, { it.principal }, { it.operation}, { it.host }, { it.resourceType })

    /**
     * The resource name is taken from patternName, not from topic.
     */
    fun asExistingAclData() = ExistingAclData(principal = this.principal, host = this.host, operation = this.operation, permissionType = this.permissionType, resourceType = this.resourceType,
        resourceName = this.patternName, patternType = this.patternType)

    private fun allow(): Boolean = permissionType == AclPermissionType.ALLOW
    fun canAll(): Boolean = allow() && operation== AclOperation.ALL
    /**
     * A DENY entry yields false even for READ or ALL, while ALLOW with ALL counts as read, write
     * and delete.
     */
    fun canRead(): Boolean = allow() && (operation== AclOperation.READ || canAll())
    fun canWrite(): Boolean = allow() && (operation== AclOperation.WRITE || canAll())
    fun canDelete(): Boolean = allow() && (operation== AclOperation.DELETE || canAll())

    fun allUsers(): Boolean = principal == "*" || principal == "User:*"
}

/*
 * Adds a resource-type combo box bound to the popup's resource type, offering the concrete
 * ResourceType values and labelling each through the popup's formatter.
 */
package io.alrelin.acls

import org.apache.kafka.common.resource.ResourceType
import tornadofx.Field
import tornadofx.combobox

class ResourceTypeField(private val owner: CreateAclPopup) : (Field) -> Unit {
  override fun invoke(field: Field) {
    field.labelContainer.prefWidth = 160.0
    // ANY and UNKNOWN are not offered as concrete choices
    field.combobox(
        owner.resourceType, ResourceType.values().toList() - ResourceType.ANY - ResourceType.UNKNOWN
    ) {
      promptText = "Which Resource?"
      // with(owner) puts the popup in scope, so its stringifyResourceType can label each cell.
      with(owner) { cellFormat { text = stringifyResourceType(it) } }
    }
  }
}

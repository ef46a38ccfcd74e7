/*
 * Builds the permission row of the ACL popup. It adds an Allow/Deny toggle group bound both ways
 * to the popup's custom permission. Below it, a vertical box holds the popup's operations combo
 * box.
 */
package io.alrelin.acls

import io.alrelin.toggleradiobutton
import javafx.geometry.Pos
import org.apache.kafka.common.acl.AclPermissionType
import tornadofx.Field
import tornadofx.Fieldset
import tornadofx.plusAssign
import tornadofx.selectedValueProperty
import tornadofx.togglegroup
import tornadofx.vbox

class PermissionField(private val fieldset: Fieldset, private val owner: CreateAclPopup) :
    (Field) -> Unit {
  override fun invoke(field: Field) {
    // The 160 label width matches the other field builders, so the labels line up in one column.
    field.labelContainer.prefWidth = 160.0
    fieldset.alignment = Pos.CENTER_LEFT
    field.togglegroup {
      field.toggleradiobutton("Allow", value = AclPermissionType.ALLOW) {}
      field.toggleradiobutton("Deny", value = AclPermissionType.DENY) {}
      // Because the binding runs both ways, a value already set on the owner selects its button,
      // and a click writes back to the owner.
      selectedValueProperty<AclPermissionType>().bindBidirectional(owner.customPermission)
    }

    field.vbox { this += owner.operationsCombobox }
  }
}

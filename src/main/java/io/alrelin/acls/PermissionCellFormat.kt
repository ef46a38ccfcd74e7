/*
 * Cell formatter that replaces the permission cell's graphic with an HBox whose children are
 * spaced 5 apart, filled by PermissionLabelBox for the cell's value.
 */
package io.alrelin.acls

import javafx.scene.control.TableCell
import org.apache.kafka.common.acl.AclPermissionType
import tornadofx.hbox

internal object PermissionCellFormat : (TableCell<AclFX, AclPermissionType>, AclPermissionType) -> Unit {

    override fun invoke(cell: TableCell<AclFX, AclPermissionType>, permissionType: AclPermissionType) {
        cell.apply {
            this.graphic = hbox(5, op = PermissionLabelBox(permissionType))
        }
    }

}

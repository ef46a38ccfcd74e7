/*
 * Fills an HBox with a single centered label that shows the permission type's string form, styled
 * by PermissionBadgeStyle for the same type.
 */
package io.alrelin.acls

import javafx.geometry.Pos
import javafx.scene.layout.HBox
import org.apache.kafka.common.acl.AclPermissionType
import tornadofx.label

internal class PermissionLabelBox(
    private val permissionType: AclPermissionType
): (HBox) -> Unit {

    override fun invoke(box: HBox) {
        box.alignment = Pos.CENTER
        box.label(
            text = permissionType.toString(),
            op = PermissionBadgeStyle(permissionType)
        )
    }
}

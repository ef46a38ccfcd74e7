/*
 * Styles a permission label as a badge, adds the warning and emphasis classes only for DENY, and
 * applies the 70-pixel minimum width.
 */
package io.alrelin.acls

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import org.apache.kafka.common.acl.AclPermissionType
import tornadofx.addClass
import tornadofx.style
import tornadofx.toggleClass

internal class PermissionBadgeStyle(
    private val permissionType: AclPermissionType
): (Label) -> Unit {

    override fun invoke(label: Label) {
        label.apply {
            addClass(AlrelinStyles.badge)
            // toggleClass removes the class when the condition is false, so a label for any type
            // other than DENY ends up without warning or emphasis.
            toggleClass(AlrelinStyles.warning, permissionType == AclPermissionType.DENY)
            toggleClass(AlrelinStyles.badgeEmphasize, permissionType == AclPermissionType.DENY)
            style(op = PermissionBadgeMinWidth)
        }
    }
}

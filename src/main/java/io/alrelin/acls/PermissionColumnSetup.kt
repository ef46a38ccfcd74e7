/*
 * Column initializer for the permission column: it centers the column, fixes its width at 100 px
 * and renders each cell with PermissionCellFormat.
 */
package io.alrelin.acls

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import org.apache.kafka.common.acl.AclPermissionType
import tornadofx.addClass
import tornadofx.minWidth
import tornadofx.prefWidth

internal class PermissionColumnSetup(
    private val securityView: SecurityView
): (TableColumn<AclFX, AclPermissionType>) -> Unit{

    override fun invoke(column: TableColumn<AclFX, AclPermissionType>) {
        column.apply {
            // The centered column class goes with PermissionLabelBox, which also centers the badge
            // inside its box.
            addClass(AlrelinStyles.centerAlignedColumn)
            prefWidth(100)
            minWidth(100)
            with(securityView) { column.cellFormat(PermissionCellFormat) }
        }
    }
}

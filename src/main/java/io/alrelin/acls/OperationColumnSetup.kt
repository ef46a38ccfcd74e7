/*
 * Column initializer for the operation column: it left-aligns the column, fixes its width at 150
 * px and renders each cell with OperationCellFormat.
 */
package io.alrelin.acls

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import org.apache.kafka.common.acl.AclOperation
import tornadofx.addClass
import tornadofx.minWidth
import tornadofx.prefWidth

internal class OperationColumnSetup(
    private val securityView: SecurityView
): (TableColumn<AclFX, AclOperation>) -> Unit{

    override fun invoke(column: TableColumn<AclFX, AclOperation>) {
        column.apply {
            addClass(AlrelinStyles.leftAlignedColumn)
            prefWidth(150)
            // Setting the minimum equal to the preferred width keeps the column from shrinking
            // below 150 px.
            minWidth(150)
            with(securityView) { column.cellFormat(OperationCellFormat) }
        }
    }
}

/*
 * Column initializer for plain text columns: it left-aligns the column, gives it a preferred width
 * of 150 px and renders each cell with TextCellFormat.
 */
package io.alrelin.acls

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.minWidth
import tornadofx.prefWidth

internal class TextColumnSetup(
    private val securityView: SecurityView
): (TableColumn<AclFX, String>) -> Unit{

    override fun invoke(column: TableColumn<AclFX, String>) {
        column.apply {
            addClass(AlrelinStyles.leftAlignedColumn)
            prefWidth(150)
            // This minimum sits below the preferred width, so text columns can shrink to 100 px,
            // unlike the operation column.
            minWidth(100)
            with(securityView) { column.cellFormat(TextCellFormat) }
        }
    }
}

/*
 * Column initializer that formats each delete-column cell with DeleteCellFormat, calling
 * cellFormat within the security view's scope.
 */
package io.alrelin.acls

import javafx.scene.control.TableColumn

internal class DeleteColumnSetup(
    private val securityView: SecurityView
) : (TableColumn<AclFX, String>) -> Unit {

    override fun invoke(column: TableColumn<AclFX, String>) {
        with(securityView) { column.cellFormat(DeleteCellFormat(securityView)) }
    }
}

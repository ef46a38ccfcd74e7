/*
 * Configures a string column of the ACL table with a left-aligned style class, a preferred width
 * of 150 and a minimum of 100, and a cell format for each value. Because it is a function type, an
 * instance can be passed wherever a column initialiser lambda is expected.
 */
package io.alrelin.acls

import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.minWidth
import tornadofx.prefWidth

class AclColumnFormat(private val securityView: SecurityView) : (TableColumn<AclFX, String>) -> Unit {

    override fun invoke(column: TableColumn<AclFX, String>) {
        column.addClass(AlrelinStyles.leftAlignedColumn)
        column.prefWidth(150)
        column.minWidth(100)


        with(securityView) {
            column.cellFormat { item ->
                // A wildcard value is shown as "-" in a muted colour
                text = if (item == "*") "-" else item
                with(kExtensions) {
                    // The same wildcard test picks the text and the colour class, so a "-" cell
                    // always gets the first class and any other value gets the second.
                    kToggleClass(item == "*", AlrelinStyles.mediumGreyTextFill, AlrelinStyles.graphiteTextFill)
                }
            }
        }
    }
}

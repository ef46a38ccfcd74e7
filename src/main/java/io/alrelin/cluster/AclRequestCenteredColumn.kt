/*
 * Configures an ACL request string column with the center-aligned style class and a 100px width,
 * since preferred and minimum widths match. Each cell is rendered through AclRequestBadgeCell, so
 * the value appears as a badge label in the cell graphic rather than as plain cell text.
 */
package io.alrelin.cluster

import tornadofx.cellFormat
import tornadofx.addClass
import tornadofx.minWidth
import tornadofx.prefWidth

class AclRequestCenteredColumn(private val fragment: RedhatIntegrationFragment) : (javafx.scene.control.TableColumn<io.alrelin.connectors.ACLRequestUi, kotlin.String>) -> Unit {
	override fun invoke(readonlyColumn: javafx.scene.control.TableColumn<io.alrelin.connectors.ACLRequestUi, kotlin.String>) {
		readonlyColumn.apply {
			readonlyColumn.addClass(io.alrelin.styles.AlrelinStyles.centerAlignedColumn)
			readonlyColumn.prefWidth(100)
			readonlyColumn.minWidth(100)
			readonlyColumn.cellFormat(formatter = AclRequestBadgeCell)
		}
	}
}

/*
 * Configures an ACL request string column with the left-aligned style class and a fixed 150px
 * width, since preferred and minimum widths match. Its cells are rendered by
 * AclRequestCapitalizedCell, so "DENY" shows as "Deny".
 */
package io.alrelin.cluster

import tornadofx.cellFormat
import tornadofx.addClass
import tornadofx.minWidth
import tornadofx.prefWidth

class AclRequestCapitalizedColumn(private val fragment: RedhatIntegrationFragment) : (javafx.scene.control.TableColumn<io.alrelin.connectors.ACLRequestUi, kotlin.String>) -> Unit {
	override fun invoke(readonlyColumn: javafx.scene.control.TableColumn<io.alrelin.connectors.ACLRequestUi, kotlin.String>) {
		readonlyColumn.apply {
			readonlyColumn.addClass(io.alrelin.styles.AlrelinStyles.leftAlignedColumn)
			readonlyColumn.prefWidth(150)
			readonlyColumn.minWidth(150)
			readonlyColumn.cellFormat(formatter = io.alrelin.cluster.AclRequestCapitalizedCell)
		}
	}
}

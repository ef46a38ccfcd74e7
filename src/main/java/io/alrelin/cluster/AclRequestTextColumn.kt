package io.alrelin.cluster

import tornadofx.cellFormat
import tornadofx.addClass
import tornadofx.minWidth
import tornadofx.prefWidth

/**
 * Left-aligned text column: prefers 150px but may shrink to 100px. Cell rendering is delegated to
 * AclRequestTextCell through cellFormat.
 */
class AclRequestTextColumn(private val fragment: RedhatIntegrationFragment) : (javafx.scene.control.TableColumn<io.alrelin.connectors.ACLRequestUi, kotlin.String>) -> Unit {
	override fun invoke(readonlyColumn: javafx.scene.control.TableColumn<io.alrelin.connectors.ACLRequestUi, kotlin.String>) {
		readonlyColumn.apply {
			readonlyColumn.addClass(io.alrelin.styles.AlrelinStyles.leftAlignedColumn)
			readonlyColumn.prefWidth(150)
			readonlyColumn.minWidth(100)
			readonlyColumn.cellFormat(formatter = AclRequestTextCell)
		}
	}
}

/*
 * Shows an ACL request cell's string as a badge by setting, as the cell graphic, a 5-spacing HBox
 * filled by AclRequestBadgeRow.
 */
package io.alrelin.cluster

import tornadofx.hbox

object AclRequestBadgeCell : (javafx.scene.control.TableCell<io.alrelin.connectors.ACLRequestUi, kotlin.String>, kotlin.String) -> Unit {
	override fun invoke(cell: javafx.scene.control.TableCell<io.alrelin.connectors.ACLRequestUi, kotlin.String>, text: kotlin.String) {
		cell.apply {
			cell.graphic = hbox(5, op = AclRequestBadgeRow(text))
		}
	}
}

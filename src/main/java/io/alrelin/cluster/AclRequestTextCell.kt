/*
 * Sets a cell's text to the given string and applies the enableCopy helper to that cell on every
 * format call.
 */
package io.alrelin.cluster

import io.alrelin.enableCopy

object AclRequestTextCell : (javafx.scene.control.TableCell<io.alrelin.connectors.ACLRequestUi, kotlin.String>, kotlin.String) -> Unit {
	override fun invoke(cell: javafx.scene.control.TableCell<io.alrelin.connectors.ACLRequestUi, kotlin.String>, it: kotlin.String) {
		cell.text = it
		cell.enableCopy()
	}
}

/*
 * Fills a left-aligned HBox with an emphasized badge of the upper-cased text, so "topic" shows as
 * "TOPIC", followed by the row's resource name.
 */
package io.alrelin.cluster

import io.alrelin.simpleLabel
import java.util.Locale
import tornadofx.label
import tornadofx.rowItem

/**
 * cell is kept so the table row's item can supply the resource name.
 */
class AclRequestOperationRow(private val text: String, private val cell: javafx.scene.control.TableCell<io.alrelin.connectors.ACLRequestUi, kotlin.String>) : (javafx.scene.layout.HBox) -> Unit {
	override fun invoke(hbox: javafx.scene.layout.HBox) {
		hbox.apply {
			hbox.alignment = javafx.geometry.Pos.CENTER_LEFT
			hbox.label(text.uppercase(Locale.ROOT), op = EmphasizedBadgeLabel)
			// The resource name is shown for every resource type except CLUSTER
			if (text != "CLUSTER") hbox.simpleLabel(cell.rowItem.resourceName)
		}
	}
}

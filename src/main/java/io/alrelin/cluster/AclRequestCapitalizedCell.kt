/*
 * Shows a cell's string with only its first character capitalized.
 */
package io.alrelin.cluster

import java.util.Locale

object AclRequestCapitalizedCell : (javafx.scene.control.TableCell<io.alrelin.connectors.ACLRequestUi, kotlin.String>, kotlin.String) -> Unit {
	override fun invoke(cell: javafx.scene.control.TableCell<io.alrelin.connectors.ACLRequestUi, kotlin.String>, text: kotlin.String) {
		cell.apply {
			// Locale.ROOT keeps lower-casing independent of the default locale, so "ALLOW" becomes
			// "allow" and then "Allow".
			val lower = text.lowercase(Locale.ROOT)
			cell.text = lower.replaceFirstChar { it.titlecase() }
		}
	}
}

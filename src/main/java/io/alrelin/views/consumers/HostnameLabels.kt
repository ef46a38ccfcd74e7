/*
 * Fills a TextFlow with a bold "Hostname: " title, then the row item's host value in a label that
 * HostnameCopy configures.
 */
package io.alrelin.views.consumers

import io.alrelin.models.MemberDescription
import io.alrelin.simpleLabel
import javafx.scene.control.TableCell
import javafx.scene.text.TextFlow
import tornadofx.label
import tornadofx.rowItem
import tornadofx.style

// Container of the labels showing the Hostname
internal class HostnameLabels(private val cell: TableCell<MemberDescription, String>): (TextFlow) -> Unit {

    override fun invoke(textflow: TextFlow) {
        textflow.prefWidth = -1.0 // USE_COMPUTED_SIZE
        // NEGATIVE_INFINITY means USE_PREF_SIZE, which pins the minimum width to the computed
        // preferred width.
        textflow.minWidth = Double.NEGATIVE_INFINITY
        textflow.label("Hostname: ").style(op = HostnameLabelStyle)
        textflow.simpleLabel(cell.rowItem.host, HostnameCopy)
    }
}

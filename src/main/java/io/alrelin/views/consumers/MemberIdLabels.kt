/*
 * Fills a TextFlow with a bold "Member ID: " title and the member ID passed in at construction.
 * Unlike the other label builders, it reads no table cell.
 */
package io.alrelin.views.consumers

import io.alrelin.simpleLabel
import javafx.scene.text.TextFlow
import tornadofx.label
import tornadofx.style

// Container of the labels showing the Member ID
internal class MemberIdLabels(private val memberId: String): (TextFlow) -> Unit {

    override fun invoke(textflow: TextFlow) {
        textflow.prefWidth = -1.0 // USE_COMPUTED_SIZE
        textflow.minWidth = Double.NEGATIVE_INFINITY
        textflow.label("Member ID: ").style(op = MemberIdLabelStyle)
        textflow.simpleLabel(memberId, MemberIdCopy)
    }
}

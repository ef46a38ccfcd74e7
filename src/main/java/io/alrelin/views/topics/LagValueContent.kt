/*
 * Fills a centered box with one lag value's display. A fixed lag shows as a formatted number, an
 * unknown lag shows as a dash, and a lag that is still loading shows as a progress indicator
 * forced to 16 px wide.
 */
package io.alrelin.views.topics

import io.alrelin.format
import io.alrelin.forceWidth
import io.alrelin.models.LagValue
import javafx.geometry.Pos
import javafx.scene.control.ProgressIndicator
import javafx.scene.layout.VBox
import tornadofx.addChildIfPossible
import tornadofx.label

class LagValueContent(private val lag: LagValue) : (VBox) -> Unit {
    override fun invoke(box: VBox) {
        with(box) {
            alignment = Pos.CENTER
            when (lag) {
                is LagValue.Fixed -> label(lag.value.format())
                is LagValue.Unknown -> label("-")
                is LagValue.Loading -> addChildIfPossible(
                    ProgressIndicator().forceWidth(16.0),
                )
            }
        }
    }
}

/*
 * Fills a centered vertical box according to the lag's state: a formatted number, a dash when
 * unknown, or a small spinner while loading.
 */
package io.alrelin.views.consumers

import io.alrelin.format
import io.alrelin.models.LagValue
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import tornadofx.label
import tornadofx.progressindicator

class LagValueBox(private val lagValue: LagValue) : (VBox) -> Unit {

    override fun invoke(box: VBox) {
        box.apply {
            alignment = Pos.CENTER
            // Each branch adds exactly one child to the box.
            when (lagValue) {
                is LagValue.Fixed -> box.label(lagValue.value.format())
                is LagValue.Unknown -> box.label("-")
                is LagValue.Loading -> box.progressindicator(LoadingIndicatorSetup)
            }
        }
    }
}

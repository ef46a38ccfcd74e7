/*
 * Adds a left-centered vertical box to the given HBox and passes it to dynamicContentSelfCleaning
 * with the popup, the options model's producerSettings value and a GenCheckboxRenderer built from
 * both.
 */
package io.alrelin.views.clients

import io.alrelin.dynamicContentSelfCleaning
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import tornadofx.hgrow
import tornadofx.vbox

class GenCheckboxLayout(
    private val popup: ProducePopup,
    private val generationOptions: ProduceOptionsModel
) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.vbox {
            hgrow = Priority.NEVER
            alignment = Pos.CENTER_LEFT

            dynamicContentSelfCleaning(
                popup,
                generationOptions.producerSettings,
                GenCheckboxRenderer(generationOptions, popup)
            )
        }
    }
}

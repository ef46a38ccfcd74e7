/*
 * Adds the hidden-value tooltip to a sensitive marker label and makes it show only its graphic,
 * never text.
 */
package io.alrelin.brokers

import javafx.scene.control.ContentDisplay
import javafx.scene.control.Label
import tornadofx.tooltip

object SensitiveLabelStyle : (Label) -> Unit {
    override fun invoke(label: Label) {
        label.tooltip("This property is sensitive, its value is hidden.")
        with(label) { contentDisplay = ContentDisplay.GRAPHIC_ONLY }
    }
}

/*
 * Fills a VBox with a loading overlay. The box gets a transparent-background class and is shown
 * according to isLoading. It grows to fill its parent in both directions and centres one label.
 * That label shows a progress indicator of spinnerSize above labelText.
 */
package io.alrelin

import io.alrelin.styles.AlrelinStyles
import javafx.beans.value.ObservableValue
import javafx.geometry.Pos
import javafx.scene.control.ContentDisplay
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.addClass
import tornadofx.hgrow
import tornadofx.label
import tornadofx.vgrow

private class LoadingLayerContent(
    private val isLoading: ObservableValue<Boolean>,
    private val spinnerSize: Double,
    private val labelText: String,
) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.addClass(AlrelinStyles.transparentBackground)
        vbox.renderWhen(isLoading)
        // Growing both ways lets the overlay cover all the space the parent gives it, not just the
        // label's size.
        vbox.hgrow = Priority.ALWAYS
        vbox.vgrow = Priority.ALWAYS
        vbox.alignment = Pos.CENTER
        vbox.label {
            graphic = defaultProgressIndicator(spinnerSize)
            text = labelText
            // TOP puts the spinner graphic above the text.
            contentDisplay = ContentDisplay.TOP
        }
    }
}

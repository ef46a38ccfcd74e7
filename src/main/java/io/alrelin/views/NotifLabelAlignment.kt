/*
 * Mutates the given label in place; being a stateless object, one instance can style any number of
 * labels.
 */
package io.alrelin.views

import io.alrelin.kjavafx.kExtensions.fontSize
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.Label
import tornadofx.addClass

/**
 *  Right-aligned, small, grey, wrapping label styler for notification texts.
 */
object NotifLabelAlignment : (Label) -> Unit {
    override fun invoke(label: Label) {
        label.alignment = Pos.TOP_RIGHT
        label.fontSize(11)
        // The colour comes from a style class, not an inline fill.
        label.addClass(AlrelinStyles.darkGreyTextFill)
        label.isWrapText = true
    }
}

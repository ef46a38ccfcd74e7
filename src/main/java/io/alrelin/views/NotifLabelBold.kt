package io.alrelin.views

import io.alrelin.kjavafx.kExtensions.bold
import io.alrelin.kjavafx.kExtensions.fontSize
import javafx.scene.control.Label

/**
 *  Bold, wrapping label styler for notification texts.
 */
object NotifLabelBold : (Label) -> Unit {
    /**
     * Wrapping keeps long notification titles inside the label width.
     */
    override fun invoke(label: Label) {
        label.bold()
        label.fontSize(14)
        label.isWrapText = true
    }
}

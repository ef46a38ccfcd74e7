/*
 * Styles the sink radio button with the big connector button class, a graphic built by
 * SinkButtonContent, and horizontal growth up to full width.
 */
package io.alrelin.connect

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.RadioButton
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.useMaxWidth

internal object SinkButton : (RadioButton) -> Unit {
    override fun invoke(p1: RadioButton) {
        with(p1) {
        graphic = hbox(op = SinkButtonContent)
        addClass(AlrelinStyles.createConnectorBigButton)
        hgrow = Priority.ALWAYS
        useMaxWidth = true
    }
    }
}

/*
 * Styles the source radio button like the sink one: big connector button class,
 * SourceButtonContent graphic, and horizontal growth up to full width.
 */
package io.alrelin.connect

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.RadioButton
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.useMaxWidth

internal object SourceButton : (RadioButton) -> Unit {
    override fun invoke(p1: RadioButton) {
        with(p1) {
        graphic = hbox(op = SourceButtonContent)
        addClass(AlrelinStyles.createConnectorBigButton)
        hgrow = Priority.ALWAYS
        useMaxWidth = true
    }
    }
}

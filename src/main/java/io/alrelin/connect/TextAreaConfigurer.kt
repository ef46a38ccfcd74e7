/*
 * Sets up a vertically growing text area that is disabled when read-only, prompts with the
 * property's placeholder, and uses the fixed-width style class only when monospace is requested.
 */
package io.alrelin.connect

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TextArea
import javafx.scene.layout.Priority
import tornadofx.toggleClass
import tornadofx.vgrow

class TextAreaConfigurer(val readonly: Boolean, val connProp: ConnectorProperty, val monospace: Boolean) : (TextArea) -> Unit {
    override fun invoke(textarea: TextArea) {
        textarea.vgrow = Priority.ALWAYS
        textarea.apply {
            isDisable = readonly
            promptText = connProp.placeholder
            toggleClass(AlrelinStyles.fixedWidth, monospace)
        }
    }
}

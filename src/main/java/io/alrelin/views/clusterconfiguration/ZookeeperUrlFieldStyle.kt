/*
 * Styles the optional Zookeeper URL text field. It grows horizontally, its prompt marks it as
 * deprecated and optional, and it gets the fixed-width style class.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TextField
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.hgrow

internal object ZookeeperUrlFieldStyle :
    (TextField) -> Unit {
    override fun invoke(textField: TextField) {
        textField.hgrow = Priority.ALWAYS
        textField.promptText = "(Deprecated) Optional. eg: localhost:2181"
        textField.addClass(AlrelinStyles.fixedWidth)
    }
}

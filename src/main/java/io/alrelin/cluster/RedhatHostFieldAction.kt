/*
 * Prepares the host text field with an example host:port prompt and fixed-width styling.
 */
package io.alrelin.cluster

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TextField
import tornadofx.addClass

internal object RedhatHostFieldAction : (TextField) -> Unit {
    override fun invoke(textField: TextField) {
        textField.promptText = "eg: my-redhat-kafka-instance.kafka.rhcloud.com:443"
        textField.addClass(AlrelinStyles.fixedWidth)
    }
}

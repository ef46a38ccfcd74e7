/*
 * Sets placeholder text on the headers input that shows the comma-separated key=value format.
 */
package io.alrelin.views.clusterconfiguration

import javafx.scene.control.TextField

internal object KsqlDbHeadersPrompt : (TextField) -> Unit {
    override fun invoke(it: TextField) {
        it.promptText = "eg: X-App-Source=SampleApp, X-API-Token=abc"
    }
}

/*
 * Turns a button into the borderless search button that opens the subject's latest schema through
 * OpenJsonViewerAction.
 */
package io.alrelin.views.clients

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.addClass
import tornadofx.enableWhen
import tornadofx.isNotBlank
import tornadofx.tooltip
import tornadofx.useMaxHeight

internal class SearchButtonConfigurer(private val settings: ProduceDataSettings, private val popup: ProducePopup): (Button) -> Unit {
    override fun invoke(b: Button) {
        b.addClass(AlrelinStyles.borderless)
        // The button stays disabled while the schema text is blank, so the viewer cannot open
        // empty. settings must be ProtobufDataSettings, or the cast throws.
        b.enableWhen((settings as ProduceDataSettings.ProtobufDataSettings).schemaProperty.isNotBlank())
        b.tooltip("See the latest schema for this subject")
        b.useMaxHeight = true
        b.action(OpenJsonViewerAction(popup, settings))
    }
}

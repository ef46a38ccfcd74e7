/*
 * Binds a tooltip's text to the subject so it follows the chosen subject; settings must be
 * ProtobufDataSettings.
 */
package io.alrelin.views.clients

import javafx.scene.control.Tooltip

internal class SubjectTooltipConfigurer(private val settings: ProduceDataSettings): (Tooltip) -> Unit {

    override fun invoke(it: Tooltip) {
        it.textProperty().bind((settings as ProduceDataSettings.ProtobufDataSettings).subjectProperty)
    }
}

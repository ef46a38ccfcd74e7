/*
 * Fills the text flow with a hint label followed by a Settings button that requests the Kafka
 * Streams settings menu.
 */
package io.alrelin.kstreams

import javafx.scene.text.TextFlow
import tornadofx.button
import tornadofx.label

class SettingsTextFlowBuilder(private val view: KafkaStreamsDetailedView) : (TextFlow) -> Unit {
    override fun invoke(textFlow: TextFlow) {
        textFlow.label("You can configure the URL to open by default: ")
        textFlow.button("Settings", op = SettingsButtonBuilder(view))
    }
}

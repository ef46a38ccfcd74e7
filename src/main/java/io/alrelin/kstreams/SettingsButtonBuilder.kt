/*
 * Attaches OpenSettingsAction to the button, so pressing it fires the Kafka Streams settings
 * event.
 */
package io.alrelin.kstreams

import javafx.scene.control.Button
import tornadofx.action

class SettingsButtonBuilder(private val view: KafkaStreamsDetailedView) : (Button) -> Unit {
    override fun invoke(button: Button) {
        button.action(OpenSettingsAction(view))
    }
}

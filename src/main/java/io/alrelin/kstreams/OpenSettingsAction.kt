/*
 * Callback that fires an OpenSettings event through the view, requesting the KAFKA_STREAMS
 * settings menu.
 */
package io.alrelin.kstreams

import io.alrelin.views.OpenSettings
import io.alrelin.views.SettingsMenu

class OpenSettingsAction(private val view: KafkaStreamsDetailedView) : () -> Unit {
    override fun invoke() = view.fire(OpenSettings(SettingsMenu.KAFKA_STREAMS))
}

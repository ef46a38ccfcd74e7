/*
 * Wires a button so that each click first tracks a cancellation event with
 * configureDynamicConfig's analytics properties, then closes configureDynamicConfig.
 */
package io.alrelin.brokers

import io.alrelin.analytics.tracking.track
import javafx.scene.control.Button
import tornadofx.action

class ConfigureDynamicConfigCancelButton(private val configureDynamicConfig: ConfigureDynamicConfig) : (Button) -> Unit {
    override fun invoke(button: Button) {
        with(button) {
            action {
                track(trackObject.cancelled(), configureDynamicConfig.analyticsProperties)
                configureDynamicConfig.close()
            }
        }
    }
}

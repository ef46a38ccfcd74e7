/*
 * Builds the dialog's button bar with three buttons: cancel, delete an override, and apply a new
 * value as an override. Delete and override run the same sequence in the config's coroutine scope.
 * First, if a broker is set, a broker-level call is made, either cluster-wide or for that one
 * broker as chosen by clusterWide. Then, if a topic is set, a topic-level call is made. Each admin
 * call is wrapped in config.safeAlertOnError, and each run that reaches the end calls callback and
 * then close.
 */
package io.alrelin.brokers

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.analytics.tracking.track
import io.alrelin.models.ConfigEntry
import io.alrelin.safeAlertOnError
import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.ButtonBar

import kotlinx.coroutines.launch

import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.enableWhen
import tornadofx.paddingAll
import tornadofx.tooltip

class ButtonBarSetup(private val config: ConfigureDynamicConfig) : ((ButtonBar) -> Unit) {

    override fun invoke(buttonbar: ButtonBar) {
        buttonbar.paddingAll = 5
        buttonbar.button("CANCEL") {
            ConfigureDynamicConfigCancelButton(config)(this)
        }

        buttonbar.button("DELETE", FontAwesomeIconView(FontAwesomeIcon.TRASH)) {
            addClass(AlrelinStyles.warningButton)

            tooltip("Click to remove this override. The ${config.resourceType} will fallback upon the default " +
                    "config (server.properties or kafka default)")

            // Tracking happens on the click itself, before the coroutine starts, so it is recorded
            // even if the removal later fails.
            action {
                track(trackObject.deleted(), config.analyticsProperties)

                config.launch {
                    // The broker and topic branches are independent: with both set, both removals
                    // run; with neither set, nothing is removed and the dialog just closes.
                    if (config.broker != null) {
                        if (config.clusterWide.value) {
                            config.safeAlertOnError(
                                config.kafkaAdminController.kafkaAdmin
                                    .removeBrokerClusterWideConfig(listOf(config.configEntry.name))
                            )
                        } else {
                            // The !! relies on the broker null check above, and only this broker's
                            // id is targeted.
                            config.safeAlertOnError(
                                config.kafkaAdminController.kafkaAdmin
                                    .removeBrokerConfig(listOf(config.broker!!.id), listOf(config.configEntry.name))
                            )
                        }
                    }

                    // Returning from the launch block finishes the dialog here, so callback and
                    // close run once on either path.
                    if (config.topic == null) {
                        config.callback()
                        config.close()
                        return@launch
                    }

                    config.safeAlertOnError(
                        config.kafkaAdminController.kafkaAdmin
                            .removeTopicConfig(listOf(config.topic!!.name), listOf(config.configEntry.name))
                    )

                    config.callback()
                    config.close()
                }
            }
        }

        buttonbar.button("OVERRIDE", FontAwesomeIconView(FontAwesomeIcon.PLAY_CIRCLE)) {
            addClass(AlrelinStyles.emphasizeButton)
            // Override stays disabled until valueChanged is true, so an unedited value is never
            // sent.
            enableWhen(config.valueChanged)

            action {
                config.launch {
                    // Unlike delete, tracking here runs inside the coroutine.
                    track(trackObject.overridden(), config.analyticsProperties)
                    if (config.broker != null) {
                        if (config.clusterWide.value) {
                            // Each alter call pairs the existing entry's name with the edited
                            // newValue in a single ConfigEntry.
                            config.safeAlertOnError(
                                config.kafkaAdminController.kafkaAdmin
                                    .alterBrokerClusterWideConfig(listOf(ConfigEntry(config.configEntry.name, config.newValue.value)))
                            )
                        } else {
                            config.safeAlertOnError(
                                config.kafkaAdminController.kafkaAdmin
                                    .alterBrokerConfig(listOf(config.broker!!.id),
                                        listOf(ConfigEntry(config.configEntry.name, config.newValue.value))
                                )
                            )
                        }
                    }

                    if (config.topic == null) {
                        config.callback()
                        config.close()
                        return@launch
                    }

                    config.safeAlertOnError(
                        config.kafkaAdminController.kafkaAdmin
                            .alterTopicConfig(listOf(config.topic!!.name),
                                listOf(ConfigEntry(config.configEntry.name, config.newValue.value))
                            )
                    )

                    config.callback()
                    config.close()
                }
            }
        }
    }
}

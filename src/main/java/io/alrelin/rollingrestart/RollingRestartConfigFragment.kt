/*
 * Builds a two-tab dialog for editing the selected cluster's rolling restart settings. The form
 * works through a RollingRestartConfigModel that wraps the cluster's rollingRestart config. Every
 * control binds to a model property, so edits stay in the model until SAVE or RESET, and both
 * buttons are enabled only while the model is dirty. SAVE commits the model and, if the commit
 * succeeds, passes the committed item to RollingRestartConfigurationController before closing the
 * dialog; RESET rolls the edits back. Tab selections and button clicks are reported through track.
 */
package io.alrelin.rollingrestart

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.track
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.TabPane
import javafx.scene.layout.BorderPane
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import tornadofx.*

private val trackObject = Cluster.Brokers.RollingRestart.Configuration

class RollingRestartConfigFragment : TrackableFragment(
    trackObject,
    "Rolling Restart Configuration"
), CoroutineScope {

    /**
     * Any coroutine launched from this fragment as a CoroutineScope runs on Dispatchers.Default,
     * off the JavaFX application thread.
     */
    override val coroutineContext: CoroutineDispatcher = Dispatchers.Default
    /**
     * Both controllers are injected from the fragment's scope, so they are the same instances that
     * other components in that scope share.
     */
    private val kafkaAdminController: KafkaAdminController by inject(scope)
    private val rollingRestartConfigController: RollingRestartConfigurationController by inject(scope)

    /**
     * The model is built once, when the fragment is created. The cast throws if the selected
     * cluster is null or is not a ClusterConfigurationJson, so a cluster must be selected before
     * this fragment opens.
     */
    internal val rollingRestartConfig = RollingRestartConfigModel(
        (kafkaAdminController.selectedClusterProperty.value as ClusterConfigurationJson).rollingRestart
    )

    override val root: BorderPane = borderpane {
        paddingBottom = 20

        center {
            tabpane {
                // Tabs cannot be closed, so both settings pages always stay reachable.
                tabClosingPolicy = TabPane.TabClosingPolicy.UNAVAILABLE

                tab("Kafka Commands") {
                    // Each time this tab is selected, a tracking event tagged kafka-commands is
                    // sent.
                    whenSelected {
                        track(trackObject, "kafka-commands")
                    }
                    form {
                        fieldset {
                            field("Use Sudo") {
                                checkbox(property = rollingRestartConfig.sudo)
                            }
                            field("Stop Command") {
                                textfield(rollingRestartConfig.stopCommand) {
                                    promptText = "eg: systemctl stop kafka"
                                }
                            }
                            field("Start Command") {
                                textfield(rollingRestartConfig.startCommand) {
                                    promptText = "eg: systemctl start kafka"
                                }
                            }
                            label("The commands must execute only ONE command or script (no \"x && b\")") {
                                addClass(AlrelinStyles.largeLabel)
                                graphic = FontAwesomeIconView(FontAwesomeIcon.WARNING)
                            }
                        }
                    }
                }
                tab("Health Check") {
                    whenSelected {
                        track(trackObject, "health-check")
                    }
                    scrollpane(fitToHeight = false, fitToWidth = false) {
                        form {
                            fieldset {
                                field("Health Check Interval (seconds)") {
                                    // The interval is limited to 1..60 seconds. Typing a value is
                                    // allowed, but scroll input does not change it.
                                    spinner(
                                        min = 1,
                                        max = 60,
                                        amountToStepBy = 1,
                                        editable = true,
                                        enableScroll = false,
                                        property = rollingRestartConfig.healthCheckIntervalSecond
                                    ) {
                                        // stripNonInteger removes non-digit characters from the
                                        // editor text, so the text always parses as an Int.
                                        editor.stripNonInteger()
                                    }
                                }
                                field("Stable Iterations Count") {
                                    // The count of consecutive URP=0 checks is bounded to 1..60 as
                                    // well. For example, with interval 1 and count 6, a broker
                                    // needs six clean checks one second apart before the next
                                    // broker restarts.
                                    spinner(
                                        min = 1,
                                        max = 60,
                                        amountToStepBy = 1,
                                        editable = true,
                                        enableScroll = false,
                                        property = rollingRestartConfig.stableIterationCount
                                    ) {
                                        editor.stripNonInteger()
                                    }
                                }
                                label("Stable means URP=0 for N consecutive checks.")
                                label("We wait a broker to be stable before restarting the next one.")
                            }
                        }
                    }
                }
            }
        }
        bottom {
            hbox {
                alignment = Pos.CENTER_RIGHT

                style(append = false) {
                    spacing = 10.px
                }

                button("SAVE") {
                    isDefaultButton = true
                    // dirty is true only while a bound field differs from the last committed
                    // value, so SAVE stays disabled on an unchanged form.
                    enableWhen(rollingRestartConfig.dirty)
                    action {
                        track(trackObject.saved())
                        // save runs before close, so the commit and the controller call finish
                        // while the model still holds the edits.
                        save()
                        close()
                    }
                }
                button("RESET") {
                    enableWhen(rollingRestartConfig.dirty)
                    action {
                        track(trackObject.reset())
                        reset()
                    }
                }

                hbox {
                    alignment = Pos.CENTER_LEFT

                    style(append = false) {
                        spacing = 10.px
                    }

                }
            }
        }
    }

    /**
     * Discards uncommitted edits by rolling every bound property back to the wrapped config's
     * values. This clears dirty, which disables both buttons again.
     */
    internal fun reset() {
        rollingRestartConfig.rollback()
    }

    internal fun save() {
        // commit writes the edited values into the wrapped config and returns false if validation
        // fails. Only a successful commit passes the config to the controller to be saved.
        if (rollingRestartConfig.commit())
            rollingRestartConfigController.save(rollingRestartConfig.item)
    }
}

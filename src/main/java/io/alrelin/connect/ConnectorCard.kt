/*
 * Builds the body of a connector's detail card. Applied to a BorderPane, it puts the connector's
 * info column in the center. On the right it adds feature-gated edit and clone buttons, an ACTIONS
 * menu of connector operations and a remove button. Every control works from the one ConnectorView
 * passed in. Removal asks for confirmation, deletes the connector through its Kafka Connect
 * instance, then navigates back.
 */
package io.alrelin.connect

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.common.scala.features.KafkaconnectConnectorsClone
import io.alrelin.common.scala.features.KafkaconnectConnectorsDelete
import io.alrelin.common.scala.features.KafkaconnectConnectorsUpdate
import io.alrelin.empty
import io.alrelin.feature.featureAware
import io.alrelin.launchWithProgress
import io.alrelin.renderWhen
import io.alrelin.safeAlert
import io.alrelin.safeConfirm
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.HistoryGoBackAfterDelete
import javafx.geometry.Pos
import javafx.scene.input.KeyCombination
import javafx.scene.layout.BorderPane
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext
import tornadofx.action
import tornadofx.addClass
import tornadofx.borderpane
import tornadofx.button
import tornadofx.item
import tornadofx.menubutton
import tornadofx.spacer
import tornadofx.tooltip
import tornadofx.vbox

/**
 * Implements the function type by delegating to a lambda, so an instance can be passed wherever a
 * BorderPane builder is expected; the lambda captures the constructor's view.
 */
class ConnectorCard(private val connectorView: ConnectorView) : (BorderPane) -> Unit by {
    it.center = it.vbox(op = ConnectorViewVBoxBuilder(connectorView))
    it.right = it.borderpane {
        top = vbox(5) {
            alignment = Pos.TOP_RIGHT
            // The node that featureAware returns gets its own alignment, so the gated buttons also
            // sit at the top right and not only the enclosing vbox.
            featureAware(KafkaconnectConnectorsUpdate.getInstance(), featureController = connectorView.featureController, op = ConnectorViewEditButtons(connectorView)).apply {
                alignment = Pos.TOP_RIGHT
            }
            featureAware(KafkaconnectConnectorsClone.getInstance(), featureController = connectorView.featureController, op = ConnectorButtonsBlock(connectorView)).apply {
                alignment = Pos.TOP_RIGHT
            }
            // Takes up the free vertical space, pushing the ACTIONS menu below the edit and clone
            // buttons.
            spacer { }
            menubutton("ACTIONS") {
                // only shown while at least one menu item is visible
                renderWhen(items.filtered { it.isVisible }.empty().not())
                item("Reset Source Offsets…", graphic = FontAwesomeIconView(FontAwesomeIcon.CLOSE), op = ResetOffsetsMenuItem(connectorView))
                item("Restart Connector", graphic = FontAwesomeIconView(FontAwesomeIcon.REFRESH), op = RestartConnectorMenuItem(connectorView, this@menubutton))
                item("Pause Connector", graphic = FontAwesomeIconView(FontAwesomeIcon.PAUSE), op = PauseMenuItemSetup(connectorView, this@menubutton))
                item("Resume Connector", graphic = FontAwesomeIconView(FontAwesomeIcon.PLAY), op = ResumeMenuItemSetup(connectorView, this@menubutton))
                item("Reset topics", graphic = FontAwesomeIconView(FontAwesomeIcon.CLOSE), op = ResetTopicsMenuItemSetup(connectorView, this@menubutton))
            }
        }
        center = vbox(15.0) {
            alignment = Pos.BOTTOM_RIGHT
            featureAware(KafkaconnectConnectorsDelete.getInstance(), featureController = connectorView.featureController) {
                button("Stop (Remove)", FontAwesomeIconView(FontAwesomeIcon.TRASH_ALT)) {
                    addClass(AlrelinStyles.warningButton)
                    // Shortcut maps to Ctrl on Windows and Linux and to Cmd on macOS; displayText
                    // shows that platform form in the tooltip.
                    val cut = KeyCombination.valueOf("Shift+Shortcut+R")
                    tooltip("Remove this connector [${cut.displayText}]")
                    // shortcut is a view-scoped extension, so it is called with the connector view
                    // as receiver to register the key binding there.
                    with(connectorView) { this@button.shortcut(cut) }

                    action {
                        // The removal event is tracked as soon as the button fires, before the
                        // user confirms or cancels.
                        this.track(Cluster.Connect.Connector.removed())
                        connectorView.safeConfirm("Remove Connector", "Are you sure you want to delete the following connector: ${connectorView.connectorFx.name}?") {
                            connectorView.launchWithProgress(this@button) {
                                // The view's cron job is cancelled before the delete request,
                                // whatever its result.
                                connectorView.cronJob.cancel()
                                if (connectorView.connectorFx.kcInstance.deleteConnector(connectorView.connectorFx.name)) {
                                    // The navigation event is fired on the JavaFX dispatcher,
                                    // which keeps the scene change on the UI thread.
                                    withContext(Dispatchers.JavaFx) {
                                        connectorView.fire(HistoryGoBackAfterDelete)
                                    }
                                } else {
                                    // A false result from deleteConnector leaves the user on this
                                    // card and shows an alert.
                                    connectorView.safeAlert("Couldn't remove the connector")
                                }
                            }
                        }
                    }
                }
            }.apply {
                alignment = Pos.BOTTOM_RIGHT
            }
        }
    }
}

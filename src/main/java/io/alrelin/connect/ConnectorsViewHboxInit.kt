/*
 * Builds the toolbar row above the connector list of a ConnectorsView: a menu of bulk actions over
 * the current selection, a spacer, a view-options menu and a name filter. Each bulk action reads
 * view.selection when clicked and asks for confirmation through view.safeConfirm. The
 * per-connector calls then run on each connector's own kcInstance inside view.launchWithProgress.
 * Pause, resume and remove wait one second and then call view.load(forceRefresh = true) so the
 * list shows the new states; restart and topic reset do not reload. All state lives on the view,
 * and this class only wires controls to it.
 */
package io.alrelin.connect

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.common.scala.features.KafkaconnectConnectorsDelete
import io.alrelin.feature.drivenByFeature
import io.alrelin.plural
import io.alrelin.sizeProperty
import io.alrelin.launchWithProgress
import io.alrelin.safeConfirm
import io.alrelin.searchfield
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.MenuButton
import javafx.scene.layout.HBox
import kotlinx.coroutines.delay
import tornadofx.action
import tornadofx.addClass
import tornadofx.checkbox
import tornadofx.customitem
import tornadofx.gt
import tornadofx.item
import tornadofx.plusAssign
import tornadofx.separator
import tornadofx.spacer
import tornadofx.stringBinding
import tornadofx.visibleWhen

/**
 * Holds the view whose selection, filter and options these controls read and write; invoke can be
 * passed wherever an HBox builder function is expected.
 */
class ConnectorsViewHboxInit(private val view: ConnectorsView) : (HBox) -> Unit {

    override fun invoke(hbox: HBox) {
        with(hbox) {
            // visibleWhen below also unmanages the selection menu while it is hidden, so this
            // minimum height keeps the row at 30 px even when only the right-hand controls remain.
            minHeight = 30.0
            alignment = Pos.CENTER_RIGHT

            children += MenuButton().apply {

                // The text follows the selection count; for example, 3 selected connectors gives
                // "Selection actions (3)...".
                textProperty().bind(view.selection.sizeProperty.stringBinding {
                    "Selection actions ($it)..."
                })
                // Shown only while at least one connector is selected, so no action here can run
                // on an empty selection.
                visibleWhen(view.selection.sizeProperty.gt(0))

                item(
                    "Pause selected connectors...",
                    graphic = FontAwesomeIconView(FontAwesomeIcon.PAUSE)
                ) {
                    action {
                        // The work is started only from the confirm block; the title and body both
                        // show the count read at click time.
                        view.safeConfirm(
                            title = "Pause ${view.selection.size} connector${view.selection.size.plural}?",
                            content = "Confirm pausing ${view.selection.size} connector${view.selection.size.plural}?"
                        ) {
                            // this@apply is the MenuButton, the apply receiver, not the menu item,
                            // so the MenuButton is what launchWithProgress receives.
                            view.launchWithProgress(this@apply) {
                                // Calls run one after another in selection order; if one throws,
                                // the remaining connectors and the reload are skipped.
                                view.selection.forEach { connector ->
                                    connector.kcInstance.pause(connector.name)
                                }
                                // Short pause before reloading the connector list
                                delay(1000)
                                view.load(forceRefresh = true)
                            }
                        }
                    }
                }

                item(
                    "Resume paused selected connectors...",
                    graphic = FontAwesomeIconView(FontAwesomeIcon.PLAY)
                ) {
                    action {
                        // Read once, so the title and body show the same number even if the
                        // selection changes while the dialog is open.
                        val size = view.selection.size
                        view.safeConfirm(
                            title = "Resume $size connector${size.plural}?",
                            content = "Confirm resuming $size connector${size.plural}?"
                        ) {
                            view.launchWithProgress(this@apply) {
                                view.selection.forEach { connector ->
                                    connector.kcInstance.resume(connector.name)
                                }
                                // Short pause before reloading the connector list
                                delay(1000)
                                view.load(forceRefresh = true)
                            }
                        }
                    }
                }

                item(
                    "Restart selected connectors...",
                    graphic = FontAwesomeIconView(FontAwesomeIcon.REFRESH)
                ) {
                    action {
                        val size = view.selection.size
                        view.safeConfirm(
                            title = "Restart $size connector${size.plural}?",
                            content = "Confirm restarting $size connector${size.plural}?"
                        ) {
                            view.launchWithProgress(this@apply) {
                                // Unlike pause, resume and remove, no delay or reload follows, so
                                // the list keeps its previous state until the next load.
                                view.selection.forEach { connector ->
                                    connector.kcInstance.restartConnector(connector.name)
                                }
                            }
                        }
                    }
                }

                separator()

                item(
                    "Reset topics...",
                    graphic = FontAwesomeIconView(FontAwesomeIcon.CLOSE)
                ) {
                    action {
                        val size = view.selection.size
                        view.safeConfirm(
                            title = "Reset topics from $size selected connector${size.plural}?",
                            content = "Are you sure you want to reset topics from $size selected connector${size.plural}?\nThis will reset every topics from that every every connector has ever managed."
                        ) {
                            view.launchWithProgress(this@apply) {
                                // Each selected connector's topics are reset through its own
                                // kcInstance, one connector at a time.
                                view.selection.forEach { connector ->
                                    connector.kcInstance.resetTopics(connector.name)
                                }
                            }
                        }
                    }
                }

                separator()

                item(
                    "Stop (Remove) selected connectors...",
                    graphic = FontAwesomeIconView(FontAwesomeIcon.TRASH_ALT)
                ) {
                    // Ties this item to the KafkaconnectConnectorsDelete feature through the
                    // view's featureController.
                    drivenByFeature(
                        feature = KafkaconnectConnectorsDelete.instance,
                        featureController = view.featureController
                    )
                    action {
                        // Same count as in the other actions, read here through
                        // sizeProperty.value.
                        val size = view.selection.sizeProperty.value
                        view.safeConfirm(
                            title = "Stop $size connector${size.plural}?",
                            content = "Confirm stopping (removing) $size connector${size.plural}?"
                        ) {
                            view.launchWithProgress(this@apply) {
                                view.selection.forEach { connector ->
                                    connector.kcInstance.deleteConnector(connector.name)
                                }
                                // Short pause before reloading the connector list
                                delay(1000)
                                view.load(forceRefresh = true)
                            }
                        }
                    }
                }
            }
            // The spacer takes the free width, so the eye menu and the search field sit at the
            // right end of the row.
            spacer()
            this += MenuButton().apply {
                addClass(AlrelinStyles.smallMenuButton)
                graphic = FontAwesomeIconView(FontAwesomeIcon.EYE)
                // hideOnClick = false keeps the menu open while the checkbox is toggled.
                customitem(hideOnClick = false) {
                    // The checkbox is bound to view.showTopics, so the view reacts to it directly.
                    content = checkbox(text = "Show topics", property = view.showTopics)
                }
            }
            // Filter text goes into view.connectorsFilterValue, with view.filteredConnectors
            // handed to the same field.
            searchfield(view.connectorsFilterValue, "Filter by name...", view.filteredConnectors)
        }
    }
}

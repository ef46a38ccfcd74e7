/*
 * Builds the connector-creation controls inside a header HBox and rebuilds them whenever the
 * view's instance count changes. When the controller reports several Kafka Connect instances, a
 * menu button lists one item per config that resolves to a service. Otherwise a single button
 * targets the first instance. Both paths open CreateConnectorPopup modally in the view's scope, in
 * Create mode, with the view's reload callback.
 */
package io.alrelin.connect

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.connect.service.KafkaConnectService
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.MenuItem
import javafx.scene.input.KeyCombination
import javafx.scene.layout.HBox
import javafx.stage.Stage
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.dynamicContent
import tornadofx.find
import tornadofx.menubutton
import tornadofx.spacer
import tornadofx.tooltip

internal class ConnectorsViewHBoxContent(
    private val connectorsView: ConnectorsView
) : (javafx.scene.layout.HBox) -> kotlin.Unit {
    override fun invoke(featureAware: javafx.scene.layout.HBox) {
        // dynamicContent clears and re-runs this builder on each instancesCount change, so the
        // menu-versus-button choice always follows the current count.
        featureAware.dynamicContent(connectorsView.instancesCount) {
            when (connectorsView.connectController.hasMultipleInstances) {
                true -> menubutton("CREATE") {
                    addClass(AlrelinStyles.mediumButton, AlrelinStyles.emphasizeButton)

                    //multiple
                    val shortcut = KeyCombination.valueOf("Shift+Shortcut+C")
                    tooltip("Create a Connector [${shortcut.displayText}]")
                    graphic = FontAwesomeIconView(FontAwesomeIcon.PLUS)
                    // Configs whose instance lookup yields null are filtered out, so the menu can
                    // hold fewer items than there are configs.
                    items.setAll(connectorsView.connectController.configs
                        .map { config -> connectorsView.connectController.instance(config) }
                        .filterNotNull()
                        .map { kafkaConnectService ->
                            val callback: (ConnectorFX) -> Unit = connectorsView.reloadCallback
                            MenuItem(kafkaConnectService.name).apply {
                                // Each item both registers the Shift+Shortcut+C combination on the
                                // view for its own service and handles clicks through the same
                                // open call.
                                connectorsView.shortcut(shortcut) { open(connectorsView, callback, kafkaConnectService) }
                                action {
                                    open(connectorsView, callback, kafkaConnectService)
                                }
                            }
                        })
                }

                false -> button("CREATE") {
                    addClass(AlrelinStyles.mediumButton, AlrelinStyles.emphasizeButton)
                    // Ties the button's rendering to instancesCount being above zero.
                    renderWhen(connectorsView.instancesCount.greaterThan(0))

                    val shortcut = KeyCombination.valueOf("Shift+Shortcut+C")
                    // Runs with connectorsView as receiver so its shortcut member applies to this
                    // button.
                    with(connectorsView) { this@button.shortcut(shortcut) }
                    tooltip("Create a Connector [${shortcut.displayText}]")
                    graphic = FontAwesomeIconView(FontAwesomeIcon.PLUS)
                    action {
                        val callback: (ConnectorFX) -> Unit = connectorsView.reloadCallback
                        // Passes the same popup parameters as open(), except that the service is
                        // always firstInstance() rather than a chosen one.
                        find(
                            CreateConnectorPopup::class,
                            connectorsView.scope,
                            mapOf(
                                CreateConnectorPopup::mode to WizardMode.Create,
                                CreateConnectorPopup::callback to callback,
                                CreateConnectorPopup::kafkaConnectService to connectorsView.connectController.firstInstance(),
                            )
                        ).openModal()
                    }
                }
            }
            // Added after the button on every rebuild, since it sits inside the dynamic block.
            spacer { prefHeight = 20.0 }

        }
        // Set outside dynamicContent because alignment belongs to the HBox itself and survives
        // rebuilds.
        featureAware.alignment = Pos.TOP_RIGHT
    }

    /**
     * Returns the Stage from openModal, which both callers here ignore.
     */
    private fun open(
        connectorsView: ConnectorsView,
        callback: (ConnectorFX) -> Unit,
        kafkaConnectService: KafkaConnectService
    ): Stage? {
        return find<CreateConnectorPopup>(
            scope = connectorsView.scope,
            params = mapOf(
                CreateConnectorPopup::mode to WizardMode.Create,
                CreateConnectorPopup::callback to callback,
                CreateConnectorPopup::kafkaConnectService to kafkaConnectService,
            )
        ).openModal()
    }

}

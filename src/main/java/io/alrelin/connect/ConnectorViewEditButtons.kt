/*
 * Adds a stretching EDIT button to an HBox; clicking it opens the connector popup modally in
 * update mode and reloads the connector view once the popup calls back.
 */
package io.alrelin.connect

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.find
import tornadofx.hgrow

internal class ConnectorViewEditButtons(private val connectorView: ConnectorView) : (HBox) -> Unit {
    override fun invoke(featureAware: HBox) {
        featureAware.button("EDIT", FontAwesomeIconView(FontAwesomeIcon.PENCIL)) {
            hgrow = Priority.ALWAYS
            addClass(AlrelinStyles.emphasizeButton, AlrelinStyles.bigButton)
            action {
                with(connectorView) {
                    // The ConnectorFX passed back by the popup is ignored; the view reloads its
                    // own connector through load(true).
                    val callback: (ConnectorFX) -> Unit = { load(true) }
                    val params = mapOf(ConnectorViewModeRef to WizardMode.Update(connectorFx), ConnectorViewCallbackRef to callback, ConnectorViewKafkaServiceRef to connectorFx.kcInstance)
                    // Looked up in the view's scope, with the popup's property references as
                    // parameter keys.
                    val popup = find<CreateConnectorPopup>(scope, params)
                    popup.openModal()
                }
            }
        }
    }
}

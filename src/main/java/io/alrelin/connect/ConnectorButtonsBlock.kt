/*
 * Fills a horizontal box with a spacer and a DUPLICATE button that opens a modal creation popup in
 * duplicate mode, seeded with a copy of this connector and its instance, then navigates to
 * whatever connector the popup reports.
 */
package io.alrelin.connect

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.app.Alrelin
import io.alrelin.browserlike.Thunk
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.find
import tornadofx.hgrow
import tornadofx.spacer

class ConnectorButtonsBlock(private val view: ConnectorView) : (HBox) -> Unit {
  override fun invoke(featureAware: HBox): Unit = with(featureAware) {
    spacer { }
    button("DUPLICATE", FontAwesomeIconView(FontAwesomeIcon.COPY)) {
      // Growing always, the button shares spare row width with the spacer before it.
      hgrow = Priority.ALWAYS
      addClass(
        AlrelinStyles.emphasizeButton,
        AlrelinStyles.bigButton
      )
      action {
        // The history gets a thunk that builds the view again when visited, while the main frame,
        // if present, shows one built now.
        val callback: (ConnectorFX) -> Unit = { modifiedConnector ->
          // Same params for the history entry and the view shown now
          val params = mapOf(ConnectorView::connectorFx to modifiedConnector)
          Alrelin.history.push(Thunk { find<ConnectorView>(view.scope, params) })
          Alrelin.history.mainFrame?.invoke(
            find<ConnectorView>(view.scope, params)
          )
        }
        view.find<CreateConnectorPopup>(
          ConnectorViewModeRef to WizardMode.Duplicate(view.connectorFx.copy()),
          ConnectorViewCallbackRef to callback,
          ConnectorViewKafkaServiceRef to view.connectorFx.kcInstance,
        ).apply {
          this.openModal()
        }
      }
    }
  Unit
  }

}

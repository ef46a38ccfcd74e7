/*
 * Turns a connector table column into a 40-wide column where each cell holds a gear button that
 * opens the row's connector in ConnectorView. The class is itself a function, so applying an
 * instance to a column sets the column up. The cell value is the failed task count, and the button
 * is enabled only while the row's stateProperty is non-null.
 */
package io.alrelin.connect

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.app.Alrelin
import io.alrelin.browserlike.Thunk
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.TableColumn

import tornadofx.action
import tornadofx.button
import tornadofx.enableWhen
import tornadofx.fixedWidth
import tornadofx.rowItem
import tornadofx.toggleClass

internal class ConnectorActionsColumn(
        private val connectorsView: ConnectorsView
) : (TableColumn<ConnectorFX, Int?>) -> Unit by({ column ->
    column.fixedWidth(40)
    with(connectorsView) {
        column.cellFormat { failedTasks ->
            graphic = button("", FontAwesomeIconView(FontAwesomeIcon.GEAR)) {
                // A null count becomes -1, so the warning style is added only for one or more
                // failed tasks.
                toggleClass(AlrelinStyles.warningButton, (failedTasks ?: -1) > 0)
                enableWhen { this@cellFormat.rowItem.stateProperty.isNotNull }
                action {
                    // Opens the connector view and records it in the navigation history
                    val history = Alrelin.history
                    val params = mapOf(ConnectorView::connectorFx to this@cellFormat.rowItem)
                    val scope = connectorsView.scope
                    // The history gets a thunk that wraps a find with the same scope and params.
                    // The view shown now comes from a separate find below, and nothing is shown if
                    // mainFrame is null.
                    history.push(Thunk {
                        tornadofx.find<ConnectorView>(scope, params)
                    })
                    val replacement = tornadofx.find<ConnectorView>(scope, params)
                    history.mainFrame?.invoke(replacement)
                }
            }
        }
    }
})

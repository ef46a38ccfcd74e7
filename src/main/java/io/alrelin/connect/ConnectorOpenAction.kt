/*
 * Opens the connector view for a table row. It first pushes a thunk into the app history so the
 * view can be rebuilt later, then shows a freshly found view in the main frame.
 */
package io.alrelin.connect

import io.alrelin.app.Alrelin
import io.alrelin.browserlike.Thunk
import io.alrelin.connect.fx.ConnectorFX
import javafx.scene.control.TableCell
import tornadofx.Fragment
import tornadofx.find
import tornadofx.rowItem

internal class ConnectorOpenAction(
    private val cell: TableCell<ConnectorFX, String>,
    private val view: ConnectorsView
) : () -> Unit {
    override fun invoke() {
        val history = Alrelin.history
        val p = mapOf(ConnectorFxProperty to cell.rowItem)
        history.push(Thunk(ConnectorFragmentFactory(view.scope, p)))
        val replacement: Fragment = find(ConnectorView::class, view.scope, p)
        // Nothing is shown when the history has no main frame.
        history.mainFrame?.invoke(replacement)
    }
}

/*
 * Sets up the connector plugin list so that it grows vertically, uses the hover style, reports its
 * selection to the popup and draws each cell with ConnectorPluginCellFormatter.
 */
package io.alrelin.connect

import io.alrelin.connect.models.ConnectorPlugin
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.ListView
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.bindSelected
import tornadofx.vgrow

class ConnectorListViewBuilder(
    private val popup: CreateConnectorPopup,
) : (ListView<ConnectorPlugin>) -> Unit {
    override fun invoke(listView: ListView<ConnectorPlugin>) {
        listView.apply {
            vgrow = Priority.ALWAYS
            addClass(AlrelinStyles.hoverListView)
            // Each change of the list's selection is written into popup.selectedKind, which is
            // where the popup reads the chosen plugin from.
            bindSelected(popup.selectedKind)
            // Uses the popup's own cellFormat so cells are created in its scope.
            with(popup) { listView.cellFormat(ConnectorPluginCellFormatter) }
        }
    }
}

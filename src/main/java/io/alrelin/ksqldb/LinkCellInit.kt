/*
 * Renders a query-id cell as a copyable hyperlink with an icon for the query type, and clicking it
 * opens that row's query details.
 */
package io.alrelin.ksqldb

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.enableCopy
import javafx.scene.control.Hyperlink
import javafx.scene.control.TableCell
import tornadofx.action
import tornadofx.rowItem

internal class LinkCellInit(
    private val view: KsqlDbView
) : (TableCell<KsqlDbQueryFX, String>, String?) -> Unit {
    override operator fun invoke(cell: TableCell<KsqlDbQueryFX, String>, id: String?) {
        val type = cell.rowItem.type
        // The match covers both query types: streams show a history icon and tables show a table
        // icon.
        val icon = when (type) {
            KsqlDbQueryType.TO_STREAM -> FontAwesomeIcon.HISTORY
            KsqlDbQueryType.TO_TABLE -> FontAwesomeIcon.TABLE
        }
        val iconView = FontAwesomeIconView(icon).apply { glyphSize = 16 }
        val hyperlink = Hyperlink(id, iconView).apply {
            enableCopy()
            // The action is built on each render and tied to this cell.
            action(GotoDetailsAction(view, cell))
        }
        cell.graphic = hyperlink
    }
}

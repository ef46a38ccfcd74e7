/*
 * Renders a name cell as a copyable hyperlink that opens that collection's details when clicked.
 * Its icon is picked from the row's collection type.
 */
package io.alrelin.ksqldb

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.enableCopy
import javafx.scene.control.Hyperlink
import javafx.scene.control.TableCell
import tornadofx.action
import tornadofx.rowItem

class NameLinkCellSetup(private val view: KsqlDbView) : (TableCell<KsqlDbStreamOrTableFX, String>, String) -> Unit {
    override operator fun invoke(cell: TableCell<KsqlDbStreamOrTableFX, String>, id: String) {
        // The when is used as a value with no else branch, so adding another KsqlDbCollectionType
        // constant stops this compiling until an icon is chosen for it.
        val icon = when (cell.rowItem.type) {
            KsqlDbCollectionType.STREAM -> FontAwesomeIcon.HISTORY
            KsqlDbCollectionType.TABLE -> FontAwesomeIcon.TABLE
        }
        val icon1 = FontAwesomeIconView(icon).apply { glyphSize = 16 }
        val hyperlink = Hyperlink(id, icon1)
        hyperlink.enableCopy()
        // The action holds the cell rather than the row item, so the target row is resolved on
        // click.
        hyperlink.action(GotoCollectionDetailsAction(view, cell))
        cell.graphic = hyperlink
    }
}

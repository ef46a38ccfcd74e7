/*
 * Sets up the headers table of the produce popup. It has columns for each KV pair's key and value,
 * plus a fixed 40-pixel column whose cells each hold a trash button.
 */
package io.alrelin.views.clients

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.control.TableView
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.button
import tornadofx.column
import tornadofx.fixedWidth
import tornadofx.smartResize
import tornadofx.text
import tornadofx.vgrow

class HeadersTableConfigurer(private val popup: ProducePopup) : (TableView<KV>) -> Unit {
    override fun invoke(tableview: TableView<KV>) {
        tableview.selectionModel = TableNotSelectableModel(tableview)
        tableview.addClass(AlrelinStyles.noHeaders)
        tableview.vgrow = Priority.ALWAYS
        tableview.smartResize()
        // A bare Text node takes the place of the default empty-table message.
        tableview.placeholder = tableview.text()
        tableview.column("Key", KV::key)
        tableview.column("Value", KV::value)
        // This column reads KV::key only to have a cell per row, since cellFormat replaces the
        // cell's content with the button.
        tableview.column("", KV::key) {
            fixedWidth(40)
            with(popup) {
                cellFormat {
                    graphic = button("", FontAwesomeIconView(FontAwesomeIcon.TRASH)) {
                        // Each button is passed to HeadersRemoveButtonLambda with the popup and
                        // the current cell, so the handler gets that row's cell as context.
                        HeadersRemoveButtonLambda(popup, this@cellFormat)(this)
                    }
                }
            }
        }
    }
}

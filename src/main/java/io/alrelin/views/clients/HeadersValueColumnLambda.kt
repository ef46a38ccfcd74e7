/*
 * Sets up the header value column: it takes the table's remaining width, aligns left and renders
 * each row as a borderless 16px text field bound to that row's value property.
 */
package io.alrelin.views.clients

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.px
import tornadofx.remainingWidth
import tornadofx.rowItem
import tornadofx.style
import tornadofx.textfield

internal class HeadersValueColumnLambda(private val popup: ProducePopup) : (TableColumn<KV, String>) -> Unit {
     override fun invoke(column: TableColumn<KV, String>) {
          column.remainingWidth()
          column.addClass(AlrelinStyles.leftAlignedColumn)
          // cellFormat is a member extension of the popup component
          with(popup) {
               column.cellFormat {
                    // Editing the field writes straight into the row's KV through valueProperty.
                    // While the value is empty, the "Value" prompt shows.
                    graphic = textfield(rowItem.valueProperty) {
                         promptText = "Value"
                         addClass(AlrelinStyles.borderless)
                         style {
                              fontSize = 16.px
                         }
                    }
               }
          }
     }
}

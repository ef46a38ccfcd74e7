/*
 * Sets up the header key column: it takes the remaining width and shows, in each cell, a
 * borderless text field bound to that row's key property.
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

internal class HeadersKeyColumnLambda(private val popup: ProducePopup) : (TableColumn<KV, String>) -> Unit {
   override fun invoke(column: TableColumn<KV, String>) {
      column.remainingWidth()
      column.addClass(AlrelinStyles.leftAlignedColumn)
      // cellFormat is a member extension of the popup component
      with(popup) {
         column.cellFormat {
            // A new text field is built each time the cell is formatted. Typing in it writes back
            // into the row's KV through keyProperty.
            graphic = textfield(rowItem.keyProperty) {
               promptText = "Key"
               addClass(AlrelinStyles.borderless)
               style {
                  fontSize = 16.px
               }
            }
         }
      }
   }
}

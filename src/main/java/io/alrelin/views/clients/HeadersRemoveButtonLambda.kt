/*
 * Styles a header row's remove button as a warning; on click, it drops that row's entry from the
 * selected template's headers.
 */
package io.alrelin.views.clients

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import javafx.scene.control.TableCell
import tornadofx.action
import tornadofx.addClass
import tornadofx.asObservable
import tornadofx.rowItem

internal class HeadersRemoveButtonLambda(private val popup: ProducePopup, private val cell: TableCell<KV, String>) : (Button) -> Unit {
     override fun invoke(button: Button) {
          button.addClass(AlrelinStyles.warningButton)
          button.action {
               // List minus removes only the first element equal to the row item, and the result
               // replaces the list as a new value.
               popup.selectedTemplate.headers.value =
                    (popup.selectedTemplate.headers.value - cell.rowItem).asObservable()
          }

     }
}

/*
 * Adds an emphasized button that appends a blank header row to the selected template's headers.
 */
package io.alrelin.views.clients

import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.HBox
import tornadofx.action
import tornadofx.addClass
import tornadofx.asObservable
import tornadofx.button

internal class HeadersButtonRowLambda(private val popup: ProducePopup) : (HBox) -> Unit {
   override fun invoke(hbox: HBox) {
      hbox.button("ADD HEADER") {
         addClass(AlrelinStyles.emphasizeButton)
         action {
            // Assigns a fresh list with an empty KV appended, so the property receives a new value
            // rather than an in-place change.
            popup.selectedTemplate.headers.value =
               (popup.selectedTemplate.headers.value + KV("", "")).asObservable()
         }
      }
   }
}

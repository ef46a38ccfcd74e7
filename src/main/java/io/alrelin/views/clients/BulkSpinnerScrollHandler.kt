/*
 * Steps a spinner by one for each scroll event: up for a positive deltaY, down for a negative one,
 * and nothing for zero.
 */
package io.alrelin.views.clients

import javafx.event.EventHandler
import javafx.scene.control.Spinner
import javafx.scene.input.ScrollEvent

internal class BulkSpinnerScrollHandler(val spinner: Spinner<*>) : EventHandler<ScrollEvent> {
  override fun handle(event: ScrollEvent) {
    if (event.deltaY > 0) {
      spinner.increment()
    }
    if (event.deltaY < 0) {
      spinner.decrement()
    }
  }
}

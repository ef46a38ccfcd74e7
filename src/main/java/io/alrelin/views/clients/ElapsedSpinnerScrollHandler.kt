/*
 * Steps the wrapped spinner once per scroll event: up for a positive vertical delta, down for a
 * negative one, and not at all for zero.
 */
package io.alrelin.views.clients

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.control.Spinner
import javafx.scene.input.ScrollEvent

class ElapsedSpinnerScrollHandler<T : Event>(private val spinner: Spinner<*>) : EventHandler<ScrollEvent> {
  override fun handle(event: ScrollEvent) {
    if (event.deltaY > 0) {
      spinner.increment()
    }

    if (event.deltaY < 0) {
      spinner.decrement()
    }
  }
}

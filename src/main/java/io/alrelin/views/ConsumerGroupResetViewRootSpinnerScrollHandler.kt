/*
 * Turns mouse-wheel scrolling over a spinner into single steps: upward scrolling increments,
 * downward decrements, and a zero vertical delta changes nothing.
 */
package io.alrelin.views

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.control.Spinner
import javafx.scene.input.ScrollEvent

class ConsumerGroupResetViewRootSpinnerScrollHandler<T : Event>(private val spinner: Spinner<*>) :
  EventHandler<ScrollEvent> {

  override fun handle(event: ScrollEvent) {
    if (event.deltaY > 0) {
      spinner.increment()
    }
    if (event.deltaY < 0) {
      spinner.decrement()
    }
  }
}

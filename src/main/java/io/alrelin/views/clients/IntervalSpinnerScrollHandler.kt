/*
 * Handles scrolling over a spinner: a positive deltaY steps it up once, a negative deltaY steps it
 * down once, and zero changes nothing.
 */
package io.alrelin.views.clients

import javafx.event.EventHandler
import javafx.scene.control.Spinner
import javafx.scene.input.ScrollEvent

internal class IntervalSpinnerScrollHandler(val spinner: Spinner<*>) : EventHandler<ScrollEvent> {
  override fun handle(event: ScrollEvent) {
    if (event.deltaY > 0) {
      spinner.increment()
    }
    if (event.deltaY < 0) {
      spinner.decrement()
    }
  }
}

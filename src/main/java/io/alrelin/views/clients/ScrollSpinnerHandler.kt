/*
 * Scroll handler for a spinner: each upward event (positive deltaY) increments one step, each
 * downward one decrements one step, and a zero delta does nothing.
 */
package io.alrelin.views.clients

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.control.Spinner
import javafx.scene.input.ScrollEvent

class ScrollSpinnerHandler<T : Event>(private val spinner: Spinner<*>) : EventHandler<ScrollEvent> {
    override fun handle(event: ScrollEvent) {
        if (event.deltaY > 0) {
            spinner.increment()
        }
        if (event.deltaY < 0) {
            spinner.decrement()
        }
    }
}

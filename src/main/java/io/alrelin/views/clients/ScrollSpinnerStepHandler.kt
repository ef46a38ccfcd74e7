package io.alrelin.views.clients

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.control.Spinner
import javafx.scene.input.ScrollEvent

/**
 * A EventHandler that handles scroll events and increases or decreases the value of a spinner.
 */
class ScrollSpinnerStepHandler<T : Event>(private val spinner: Spinner<*>) : EventHandler<ScrollEvent> {
    /**
     * A positive deltaY increments, a negative one decrements, and zero leaves the value
     * unchanged.
     */
    override fun handle(event: ScrollEvent) {
        if (event.deltaY > 0) {
            spinner.increment()
        }
        if (event.deltaY < 0) {
            spinner.decrement()
        }
    }
}

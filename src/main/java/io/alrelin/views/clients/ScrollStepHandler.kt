/*
 * Scroll handler that moves a spinner one step per event, in the direction given by the sign of
 * the vertical delta.
 */
package io.alrelin.views.clients

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.control.Spinner
import javafx.scene.input.ScrollEvent

/**
 * On scroll, take a step
 */
class ScrollStepHandler<T : Event>(private val spinner: Spinner<*>) : EventHandler<ScrollEvent> {
    override fun handle(event: ScrollEvent?) {
        // A deltaY of 2.0 increments and -2.0 decrements. A 0.0 value, as in a purely horizontal
        // scroll, does nothing, and a null event fails on !!.
        if (event!!.deltaY > 0) {
            spinner.increment()
        }
        if (event.deltaY < 0) {
            spinner.decrement()
        }
    }
}

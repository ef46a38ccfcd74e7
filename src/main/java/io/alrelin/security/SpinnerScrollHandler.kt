/*
 * Scroll handler that steps a spinner: an upward scroll (positive deltaY) increments it, a
 * downward scroll decrements it, and a zero delta does nothing.
 */
package io.alrelin.security

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.control.Spinner
import javafx.scene.input.ScrollEvent

class SpinnerScrollHandler<T : Event> constructor(spinner: Spinner<*>?) : EventHandler<ScrollEvent?> {
    private var spinner: Spinner<*>? = null
    override fun handle(event: ScrollEvent?) {
        if (event!!.deltaY > 0) {
            spinner!!.increment()
        }
        if (event.deltaY < 0) {
            spinner!!.decrement()
        }
    }

    init {
        this.spinner = spinner
    }
}

/*
 * Handles scroll events on a spinner, incrementing on positive deltaY and decrementing on negative
 * deltaY.
 */
package io.alrelin.views.topics

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.control.Spinner
import javafx.scene.input.ScrollEvent

class SpinnerScrollHandlerAlt<T : Event> : EventHandler<ScrollEvent> {
    private val spinner: Spinner<*>

    constructor(spinner: Spinner<*>) {
        this.spinner = spinner
    }

    override fun handle(event: ScrollEvent) {
        // The checks are exclusive, so each event moves at most one step, and a zero deltaY moves
        // none.
        if (event.deltaY > 0) {
            spinner.increment()
        }
        if (event.deltaY < 0) {
            spinner.decrement()
        }
    }
}

/*
 * Steps a spinner on mouse wheel scroll: scrolling up increments, scrolling down decrements, and a
 * zero vertical delta does nothing.
 */
package io.alrelin.connect

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.control.Spinner
import javafx.scene.input.ScrollEvent

class ScrollSpinnerHandler<T: Event>(val spinner: Spinner<*>) : EventHandler<ScrollEvent> {
    override fun handle(e: ScrollEvent) {
        if (e.deltaY > 0)
            spinner.increment()
        if (e.deltaY < 0)
            spinner.decrement()
    }

}

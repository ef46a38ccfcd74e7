/*
 * Maps mouse-wheel scrolling on a spinner to steps: scrolling up increments, scrolling down
 * decrements, and a zero deltaY leaves the value unchanged.
 */
package io.alrelin.reassignment

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.control.Spinner
import javafx.scene.input.ScrollEvent

class SpinnerScrollHandler<T : Event>(private val spinner: Spinner<*>) : EventHandler<ScrollEvent> {
    override fun handle(event: ScrollEvent) {
        if (event.deltaY > 0) spinner.increment()
        if (event.deltaY < 0) spinner.decrement()
    }
}

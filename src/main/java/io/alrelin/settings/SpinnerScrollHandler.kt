/*
 * Scroll handler that steps a spinner by one: a positive vertical delta increments, a negative one
 * decrements, and zero does nothing, whatever the delta's size.
 */
package io.alrelin.settings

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

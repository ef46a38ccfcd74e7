package io.alrelin.views.topics

import javafx.event.Event
import javafx.event.EventHandler
import javafx.scene.control.Spinner
import javafx.scene.input.ScrollEvent

class SpinnerScrollHandler<T : Event>(private val spinner: Spinner<*>) : EventHandler<ScrollEvent> {

    override fun handle(event: ScrollEvent) {
        // Zero deltaY, such as a purely horizontal scroll, neither increments nor decrements.
        if (event.deltaY > 0) {
            spinner.increment()
        }
        if (event.deltaY < 0) {
            spinner.decrement()
        }

    }

}

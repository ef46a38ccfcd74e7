/*
 * Lets the mouse wheel step a spinner: a positive vertical scroll delta increments it, a negative
 * one decrements it, and zero does nothing.
 */
package io.alrelin.views

import javafx.event.EventHandler
import javafx.scene.control.Spinner
import javafx.scene.input.ScrollEvent

internal class SpinnerScrollHandler(
    private val spinner: Spinner<*>,
) : EventHandler<ScrollEvent> {

    override fun handle(e: ScrollEvent) {
        if (e.deltaY > 0) {
            spinner.increment()
        }

        if (e.deltaY < 0) {
            spinner.decrement()
        }
    }
}

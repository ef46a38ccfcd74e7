/*
 * Builds a Spinner of Long values on a LongSpinnerValueFactory. It can bind the spinner both ways
 * to a property registered with ViewModel, step it on scroll and commit typed text on focus loss.
 * It then adds the spinner to this target through opcr, applying op.
 */
package io.alrelin.tornadofx

import javafx.beans.property.Property
import javafx.scene.control.Spinner
import javafx.event.EventHandler
import javafx.event.EventTarget

import tornadofx.ViewModel
import tornadofx.opcr

/**
 * A version of spinner that supports Longs
 */
fun EventTarget.spinnerLong(
    min: Long? = null,
    max: Long? = null,
    initialValue: Long? = null,
    amountToStepBy: Long? = null,
    editable: Boolean = false,
    property: Property<Long>? = null,
    enableScroll: Boolean = false,
    op: Spinner<Long>.() -> Unit = {}
): Spinner<Long> {
    // Null arguments fall back to a range of 0 to 100, a start of 0 and a step of 1.
    val spinner = Spinner<Long>(
        LongSpinnerValueFactory(
            min ?: 0,
            max ?: 100,
            initialValue ?: 0,
            amountToStepBy ?: 1
        )
    )
    property?.let {
        spinner.valueFactory.valueProperty().bindBidirectional(it)
        ViewModel.register(spinner.valueFactory.valueProperty(), it)
    }
    spinner.isEditable = editable
    if (enableScroll) {
        spinner.onScroll = EventHandler {
            // Only the sign of deltaY counts, so one scroll event moves a single step whatever its
            // size, and a zero delta does nothing.
            if (it.deltaY > 0.0) spinner.increment()
            if (it.deltaY < 0.0) spinner.decrement()
        }
    }
    if (editable) {
        // On focus loss, step by zero so the typed value is taken over
        spinner.focusedProperty().addListener { _, _, newValue ->
            if (!newValue)
                spinner.increment(0)
        }
    }
    return opcr(this, spinner, op)
}

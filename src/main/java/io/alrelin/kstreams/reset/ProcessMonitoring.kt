/*
 * Tracks a background process through observable flags that views can bind to: start, cancel,
 * completed and a failure cause.
 */
package io.alrelin.kstreams.reset

import javafx.beans.binding.Bindings
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import tornadofx.onChange
import java.util.concurrent.Callable

class ProcessMonitoring {

    val start = SimpleBooleanProperty(false)
    val cancel = SimpleBooleanProperty(false)
    val completed = SimpleBooleanProperty(false)
    val failure = SimpleObjectProperty<Throwable>()

    fun started(): Boolean = start.value
    /**
     * Cancel outranks completion, and a failure does not stop running().
     */
    fun running(): Boolean = started() && !cancel.value && !completed.value
    fun cancelled(): Boolean = started() && cancel.value
    fun completed(): Boolean = started() && !cancel.value && completed.value
    fun failed(): Boolean = started() && (failure.value != null)

    fun start() {
        start.value = true
    }

    fun cancel() {
        cancel.value = true
    }

    fun complete() {
        completed.value = true
    }

    fun fail(ex: Throwable) {
        failure.value = ex
    }

    /**
     * Invalidated by any flag change; its value is always Unit, so it acts only as a signal.
     */
    val changed = Bindings.createObjectBinding(
        Callable { }, start, cancel, completed, failure
    )

    init {
        // The listener forces re-evaluation after each invalidation, so later flag changes
        // invalidate it again.
        changed.onChange { /* NO-OP */ }
    }
}

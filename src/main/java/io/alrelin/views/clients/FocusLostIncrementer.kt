/*
 * Spinner focus listener that steps the spinner by zero when focus leaves it.
 */
package io.alrelin.views.clients

import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.scene.control.Spinner

/**
 * On focus lost, reprint the value
 */
class FocusLostIncrementer<T>(private val spinner: Spinner<*>) : ChangeListener<Boolean> {
    /**
     * A null newValue fails on the !! check, and only false, meaning focus was lost, acts.
     * Stepping by zero keeps the number but passes it through the value factory again.
     */
    override fun changed(observableValue: ObservableValue<out Boolean?>?, oldValue: Boolean?, newValue: Boolean?) {
        if (!newValue!!) {
            spinner.increment(0)
        }
    }
}

package io.alrelin.views.clients

import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.scene.control.Spinner

/**
 * A focus lost listener that commits the editor content of a [Spinner]
 * by doing an effective increment by zero.
 */
class FocusLostIncrementListener(private val spinner: Spinner<*>) : ChangeListener<Boolean> {

    override fun changed(observable: ObservableValue<out Boolean>, oldValue: Boolean, newValue: Boolean) {
        // Fires only when focus is lost; stepping by zero makes the spinner commit the typed
        // editor text to its value without changing the number.
        if (!newValue) spinner.increment(0)
    }
}

package io.alrelin.connect

import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.scene.control.Spinner

/**
 * Re-applies the spinner's value when focus leaves, so edits typed into its editor are not lost.
 */
class SpinnerFocusListener<T>(val spinner: Spinner<*>) : ChangeListener<Boolean> {
    override fun changed(observable: ObservableValue<out Boolean>, oldValue: Boolean, newValue: Boolean) {
        // when the spinner loses focus, step by zero so the current value is applied again
        if (newValue == false)
            spinner.increment(0)
    }

}

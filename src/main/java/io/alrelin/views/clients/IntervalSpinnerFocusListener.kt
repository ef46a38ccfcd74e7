package io.alrelin.views.clients

import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.scene.control.Spinner

/**
 * Reacts only when focus is lost, so typed text is applied when the user leaves the interval
 * field.
 */
internal class IntervalSpinnerFocusListener(val spinner: Spinner<*>) : ChangeListener<Boolean> {
  override fun changed(observable: ObservableValue<out Boolean>, oldValue: Boolean, newValue: Boolean) {
    if (!newValue) {
      spinner.increment(0) // steps by zero so the current value is applied again
    }
  }
}

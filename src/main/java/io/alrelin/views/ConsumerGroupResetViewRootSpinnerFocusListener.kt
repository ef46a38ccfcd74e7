/*
 * Watches a spinner's focus and, when focus is lost, asks the spinner for a zero-step increment.
 */
package io.alrelin.views

import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.scene.control.Spinner

class ConsumerGroupResetViewRootSpinnerFocusListener<T : Any>(private val spinner: Spinner<*>) : ChangeListener<Boolean> {
  override fun changed(observable: ObservableValue<out Boolean?>, oldValue: Boolean, newValue: Boolean ) {
    // newValue is false only on focus loss, so gaining focus does nothing.
    if (!newValue) {
      spinner.increment(0)
    }
  }
}

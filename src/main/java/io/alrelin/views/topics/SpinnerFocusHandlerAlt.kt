/*
 * Listens to a Boolean focus property and, when focus goes away, commits whatever was typed into
 * the spinner's editor.
 */
package io.alrelin.views.topics

import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.scene.control.Spinner

class SpinnerFocusHandlerAlt<T> : ChangeListener<Boolean?> {
    private val spinner: Spinner<*>

    constructor(spinner: Spinner<*>) {
        this.spinner = spinner
    }

    override fun changed(observable: ObservableValue<out Boolean?>?, oldValue: Boolean?, newValue: Boolean?) {
        // Only a false value acts; a null value throws at the !! operator.
        if (!newValue!!) {
            spinner.increment(0) // won't change value, but will commit editor
        }
    }
}

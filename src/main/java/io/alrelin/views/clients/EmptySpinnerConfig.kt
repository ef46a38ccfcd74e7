/*
 * A Spinner setup function that leaves the given spinner unchanged.
 */
package io.alrelin.views.clients

import javafx.scene.control.Spinner

object EmptySpinnerConfig : (Spinner<*>) -> kotlin.Unit {
    override fun invoke(spinner: Spinner<*>) {
        
    }
}

/*
 * Disables any Spinner it is applied to, as a reusable function object.
 */
package io.alrelin.views.topics

import javafx.scene.control.Spinner

private object DisableSpinner : (Spinner<Number>) -> Unit {

    override operator fun invoke(spinner: Spinner<Number>) {
        spinner.isDisable = true
    }
}

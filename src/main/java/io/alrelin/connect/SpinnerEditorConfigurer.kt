/*
 * Restricts the spinner's text editor to integer input using the TornadoFX stripNonInteger filter.
 */
package io.alrelin.connect

import javafx.scene.control.Spinner
import tornadofx.stripNonInteger

object SpinnerEditorConfigurer : (Spinner<Number>) -> Unit {
    override fun invoke(spinner: Spinner<Number>) {
        spinner.editor.stripNonInteger()
    }
}

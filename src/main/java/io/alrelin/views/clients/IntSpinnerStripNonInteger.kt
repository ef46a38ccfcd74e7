/*
 * Restricts a Number spinner's text editor to integer input, using TornadoFX's stripNonInteger
 * filter.
 */
package io.alrelin.views.clients

import javafx.scene.control.Spinner
import tornadofx.stripNonInteger

internal object IntSpinnerStripNonInteger : (Spinner<Number>) -> Unit {
    override fun invoke(spinner: Spinner<Number>) {
        spinner.editor.stripNonInteger()
    }
}

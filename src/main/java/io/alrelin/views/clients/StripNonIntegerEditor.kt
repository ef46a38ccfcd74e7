/*
 * Spinner setup callback that makes the spinner's text editor reject non-integer characters as
 * they are entered.
 */
package io.alrelin.views.clients

import javafx.scene.control.Spinner
import tornadofx.stripNonInteger

object StripNonIntegerEditor : (Spinner<Number>) -> Unit {
    override fun invoke(spin: Spinner<Number>) {
        spin.editor.stripNonInteger()
    }
}

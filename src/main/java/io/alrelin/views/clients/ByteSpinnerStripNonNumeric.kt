package io.alrelin.views.clients

import javafx.scene.control.Spinner
import tornadofx.stripNonNumeric

// Keeps only numeric characters in the spinner's editor
internal object ByteSpinnerStripNonNumeric : (Spinner<Byte>) -> Unit {
    override fun invoke(spinner: Spinner<Byte>) {
        // Filters input typed into the editor, so the spinner's converter only sees digit-based
        // text.
        spinner.editor.stripNonNumeric()
    }
}

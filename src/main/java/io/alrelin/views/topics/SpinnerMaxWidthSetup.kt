/*
 * Prepares a spinner so its editor strips any non-integer input and its width is capped at 80.
 */
package io.alrelin.views.topics

import javafx.scene.control.Spinner
import tornadofx.stripNonInteger

internal object SpinnerMaxWidthSetup : (Spinner<Number>) -> Unit {

    override operator fun invoke(spinner: Spinner<Number>) {
        spinner.editor.stripNonInteger()
        spinner.maxWidth = 80.0
    }
}

/*
 * Inline style that turns the mouse cursor into a hand over the styled node.
 */
package io.alrelin.views.topics

import javafx.scene.Cursor
import tornadofx.InlineCss

internal object HandCursorStyle : (InlineCss) -> Unit {
    override fun invoke(css: InlineCss) {
        with(css) {
            cursor = Cursor.HAND
        }
    }
}

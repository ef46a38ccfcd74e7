/*
 * Sets the hand cursor on the inline style it is given.
 */
package io.alrelin.brokers

import javafx.scene.Cursor
import tornadofx.InlineCss

object CursorHandStyle : (InlineCss) -> Unit {
    override fun invoke(style: InlineCss) {
        style.cursor = Cursor.HAND
    }
}

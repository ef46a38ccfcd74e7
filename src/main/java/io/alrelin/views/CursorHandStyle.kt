/*
 * Sets the hand cursor on whatever inline CSS block it receives.
 */
package io.alrelin.views

import javafx.scene.Cursor

import tornadofx.InlineCss

internal object CursorHandStyle : (InlineCss) -> Unit by { with(it) {
    cursor = Cursor.HAND
} }

/*
 * Shared setup for long range inputs that strips non-integer characters from the text field.
 */
package io.alrelin.views.clients

import javafx.scene.control.TextField

import tornadofx.stripNonInteger

object LongRangeOp : (TextField) -> Unit by fun(it: TextField) { it.run {
    stripNonInteger()
} }

/*
 * Turns a count into text, or into the na binding's current value for null.
 */
package io.alrelin.controllers

import javafx.beans.binding.StringBinding

class EmptyConsumersText(val na: StringBinding) {
    operator fun invoke(
            it: Int?
    ) = it?.toString() ?: na.value
}

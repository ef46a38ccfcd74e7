/*
 * Adds a text field bound to a Regex filter's value pattern and set up by RegexValueConfig; other
 * filter subtypes fail the cast.
 */
package io.alrelin.views.clients.consumer

import tornadofx.Field
import tornadofx.textfield

internal class RegexValueField(private val filter: ConsumeFilter) : (Field) -> Unit {
    override fun invoke(field: Field) {
        with (field) {
            textfield((filter as ConsumeFilter.Regex).valuePatternProperty, RegexValueConfig)
        }
    }
}

/*
 * Adds a text field bound to a Regex filter's header key pattern; any filter that is not Regex
 * throws ClassCastException at the cast.
 */
package io.alrelin.views.clients.consumer

import tornadofx.Field
import tornadofx.textfield

internal class RegexHeaderKeyField(private val filter: ConsumeFilter) : (Field) -> Unit {
    override fun invoke(field: Field) {
        with (field) {
            textfield((filter as ConsumeFilter.Regex).headerKeyPatternProperty, RegexHeaderKeyConfig)
        }
    }
}

/*
 * Adds a text field bound to a Regex filter's key pattern; passing any other filter subtype throws
 * ClassCastException.
 */
package io.alrelin.views.clients.consumer

import tornadofx.Field
import tornadofx.textfield

internal class RegexKeyField(private val filter: ConsumeFilter) : (Field) -> Unit {
    override fun invoke(field: Field) {
        with (field) {
            textfield((filter as ConsumeFilter.Regex).keyPatternProperty, RegexKeyConfig)
        }
    }
}

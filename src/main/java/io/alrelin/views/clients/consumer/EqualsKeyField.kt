/*
 * Adds one text field bound to an Equals filter's key pattern; other filter subtypes throw
 * ClassCastException.
 */
package io.alrelin.views.clients.consumer

import tornadofx.Field
import tornadofx.textfield

internal class EqualsKeyField(private val filter: ConsumeFilter) : (Field) -> Unit {
    override fun invoke(field: Field) {
        field.textfield((filter as ConsumeFilter.Equals).keyPatternProperty, EqualsKeyConfig)
    }
}

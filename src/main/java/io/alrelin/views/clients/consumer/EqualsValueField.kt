/*
 * Adds a text field bound to an Equals filter's value pattern and set up by EqualsValueConfig; a
 * filter that is not Equals fails the cast.
 */
package io.alrelin.views.clients.consumer

import tornadofx.Field
import tornadofx.textfield

internal class EqualsValueField(private val filter: ConsumeFilter) : (Field) -> Unit {
    override fun invoke(field: Field) {
        with (field) {
            textfield((filter as ConsumeFilter.Equals).valuePatternProperty, EqualsValueConfig)
        }
    }
}

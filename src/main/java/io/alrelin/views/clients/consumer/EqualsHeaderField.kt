/*
 * Adds two text fields bound to an Equals filter's header key and header value patterns; the
 * second field relies on the smart cast from the first line's cast.
 */
package io.alrelin.views.clients.consumer

import tornadofx.Field
import tornadofx.textfield

internal class EqualsHeaderField(private val filter: ConsumeFilter) : (Field) -> Unit {
    override fun invoke(field: Field) {
        with (field) {
            textfield((filter as ConsumeFilter.Equals).headerKeyPatternProperty, EqualsHeaderKeyConfig)
            textfield(filter.headerValuePatternProperty, EqualsHeaderValueConfig)
        }
    }
}

/*
 * Adds two text fields bound to a DoesNotContain filter's header key and header value patterns;
 * any other filter subtype fails the cast with ClassCastException.
 */
package io.alrelin.views.clients.consumer

import tornadofx.Field
import tornadofx.textfield

internal class DoesNotContainHeaderField(private val filter: ConsumeFilter) : (Field) -> Unit {
    override fun invoke(field: Field) {
        with (field) {
            textfield((filter as ConsumeFilter.DoesNotContain).headerKeyPatternProperty, DoesNotContainHeaderKeyConfig)
            textfield(filter.headerValuePatternProperty, DoesNotContainHeaderValueConfig)
        }
    }
}

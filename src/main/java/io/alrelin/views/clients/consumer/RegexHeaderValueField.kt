/*
 * Adds a text field bound to a Regex filter's header value pattern and set up by
 * RegexHeaderValueConfig; filters that are not Regex fail the cast.
 */
package io.alrelin.views.clients.consumer

import tornadofx.Field
import tornadofx.textfield

internal class RegexHeaderValueField(private val filter: ConsumeFilter) : (Field) -> Unit {
    override fun invoke(field: Field) {
        with (field) {
            textfield((filter as ConsumeFilter.Regex).headerValuePatternProperty, RegexHeaderValueConfig)
        }
    }
}

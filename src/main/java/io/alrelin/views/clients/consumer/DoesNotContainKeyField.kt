/*
 * Gives a form field a wide text input bound two-way to the key pattern of a "does not contain"
 * filter, so typing edits the filter directly.
 */
package io.alrelin.views.clients.consumer

import tornadofx.Field
import tornadofx.textfield

/**
 * Throws ClassCastException unless the filter is a ConsumeFilter.DoesNotContain.
 */
internal class DoesNotContainKeyField(private val filter: ConsumeFilter) : (Field) -> Unit {
    override fun invoke(field: Field) {
        field.textfield((filter as ConsumeFilter.DoesNotContain).keyPatternProperty) {
            prefWidth = 999.0
            promptText = "A key to NOT match. Optional."
        }
    }
}

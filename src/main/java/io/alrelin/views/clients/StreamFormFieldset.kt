/*
 * Fills a fieldset with the stream controls in display order: batch size, producer mode, a spacer,
 * then timer and lifecycle sub-fieldsets, each built from the same popup.
 */
package io.alrelin.views.clients

import io.alrelin.fixedSpacer
import tornadofx.Fieldset
import tornadofx.field
import tornadofx.fieldset

internal class StreamFormFieldset(private val popup: ProducePopup) : (Fieldset) -> Unit {
    override fun invoke(it: Fieldset) {
        it.field("Send N records at a time", op = BulkSpinnerFieldBuilder(popup))
        it.field("Producer Mode", op = ModeFieldBuilder(popup))
        it.fixedSpacer(10.0)
        it.fieldset("Timer options", op = IntervalFieldset(popup))
        it.fieldset("Lifecycle options", op = AutoShutdownFieldset(popup))
    }
}

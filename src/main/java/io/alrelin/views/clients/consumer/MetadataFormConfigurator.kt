/*
 * Adds one metadata fieldset to the metadata tab's form and hands its contents to
 * MetadataFieldsetConfigurator.
 */
package io.alrelin.views.clients.consumer

import tornadofx.Form
import tornadofx.fieldset

internal class MetadataFormConfigurator(
    private val popup: ConsumedRecordDetailsPopup
) : (Form) -> Unit {

    override fun invoke(form: Form) {
        form.fieldset(op = MetadataFieldsetConfigurator(popup))
    }
}

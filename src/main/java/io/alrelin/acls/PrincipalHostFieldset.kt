/*
 * Adds Principal and Host Restrictions fields to a fieldset, each with a text field bound to the
 * popup's principal or host property, whose prompts say empty input means all users or any host.
 */
package io.alrelin.acls

import tornadofx.Fieldset
import tornadofx.field
import tornadofx.textfield

class PrincipalHostFieldset(val owner: CreateAclPopup): (Fieldset) -> Unit {
    override fun invoke(fieldset: Fieldset) {
        fieldset.field("Principal") {
            // The 160 label width matches the consumer topic field.
            labelContainer.prefWidth = 160.0
            textfield(owner.principal) {
                promptText =
                    "Optional. ANONYMOUS, SASL username, SSL DN, etc. Empty means all users."
            }
        }
        fieldset.field("Host Restrictions") {
            labelContainer.prefWidth = 160.0
            textfield(owner.host) {
                promptText =
                    "Optional. Restrict the client host. Empty means from anywhere."
            }
        }
    }
}

/*
 * Fills a form with two fieldsets built from the same model: server settings first, then security
 * settings under an empty title.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
import tornadofx.Form
import tornadofx.fieldset

class KsqlDbServerForm(private val ksqlDbServerSelected: KsqlDbServerConfigModel):
    (Form) -> Unit {
    override fun invoke(form: Form) {
        form.fieldset(op = KsqlDbServerFieldset(ksqlDbServerSelected))
        form.fieldset("", op = KsqlDbSecurityFieldset(ksqlDbServerSelected))
    }
}

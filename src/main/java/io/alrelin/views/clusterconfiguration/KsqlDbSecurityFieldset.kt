/*
 * Lays out the security section: a Security field for choosing the auth type, then a box whose
 * contents follow that choice.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel

import tornadofx.Fieldset
import tornadofx.field
import tornadofx.vbox

internal class KsqlDbSecurityFieldset(
    private val ksqlDbServerSelected: KsqlDbServerConfigModel
) : (Fieldset) -> Unit {

    override fun invoke(fieldset: Fieldset) {
        // Both parts use this width so the auth selector and credential labels align.
        val labelWidth = 160.0
        fieldset.field("Security", op = KsqlDbAuthTypeField(labelWidth, ksqlDbServerSelected))
        fieldset.vbox(op = KsqlDbSecurityBox(ksqlDbServerSelected, labelWidth))
    }
}

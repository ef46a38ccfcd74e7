/*
 * Lays out the server's name, URL and headers fields, all built from the same selected-server
 * model. The headers field gets no label text here because KsqlDbHeadersField binds its own.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel

import tornadofx.Fieldset
import tornadofx.field

internal class KsqlDbServerFieldset(
    private val ksqlDbServerSelected: KsqlDbServerConfigModel
) : (Fieldset) -> Unit {

    override fun invoke(fieldset: Fieldset) {
        fieldset.field("Name", op = KsqlDbNameField(ksqlDbServerSelected))
        fieldset.field("URL", op = KsqlDbUrlField(ksqlDbServerSelected))
        fieldset.field(op = KsqlDbHeadersField(ksqlDbServerSelected))
    }
}

/*
 * Sets up the Security field. It fixes the label width so the label lines up with the credential
 * rows, then adds a toggle group that KsqlDbAuthToggleGroup fills.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel

import tornadofx.Field
import tornadofx.togglegroup

internal class KsqlDbAuthTypeField(
    private val labelWidth: Double,
    private val ksqlDbServerSelected: KsqlDbServerConfigModel
) : (Field) -> Unit {

    override fun invoke(field: Field) {
        field.labelContainer.prefWidth = labelWidth
        field.togglegroup(op = KsqlDbAuthToggleGroup(field, ksqlDbServerSelected))
    }
}

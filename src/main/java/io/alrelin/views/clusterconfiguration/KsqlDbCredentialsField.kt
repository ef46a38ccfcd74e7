/*
 * Fills the User Info field with a username text field and a masked password field, each bound to
 * the selected server's model. It uses the shared label width so the rows align.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel

import tornadofx.Field
import tornadofx.passwordfield
import tornadofx.textfield

internal class KsqlDbCredentialsField(
    private val labelWidth: Double,
    private val ksqlDbServerSelected: KsqlDbServerConfigModel
) : (Field) -> Unit {

    override fun invoke(field: Field) {
        field.labelContainer.prefWidth = labelWidth
        field.textfield(ksqlDbServerSelected.username, op = KsqlDbUsernameField)
        field.passwordfield(ksqlDbServerSelected.password, op = KsqlDbPasswordField)
    }
}

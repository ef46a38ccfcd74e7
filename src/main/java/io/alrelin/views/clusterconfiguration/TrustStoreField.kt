/*
 * Builds one form row with four controls, left to right: a JKS file chooser button, a read-only
 * path text field, a passphrase field and a clear button with a trash icon. All four work on the
 * same auth model.
 */
package io.alrelin.views.clusterconfiguration

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.connect.viewmodels.KafkaConnectConfigAuthModel

import tornadofx.Field
import tornadofx.button
import tornadofx.passwordfield
import tornadofx.textfield

class TrustStoreField(private val authModel: KafkaConnectConfigAuthModel) : (Field) -> Unit {
    override fun invoke(field: Field) {

        field.button(
            text = "Choose JKS file",
            op = TrustStoreButton(authModel)
        )

        // This field is bound to trustStoreFilePath, which the clear button sets to null, so
        // clearing empties it.
        field.textfield(
            property = authModel.trustStoreFilePath,
            op = TrustStorePathField(authModel)
        )

        // This field is bound to the passphrase property, which the clear button also sets to
        // null.
        field.passwordfield(
            property = authModel.trustStoreFilePassword,
            op = PassphraseField
        )

        field.button(
            graphic = FontAwesomeIconView(FontAwesomeIcon.TRASH),
            op = TrustStoreClearButton(authModel)
        )
    }
}

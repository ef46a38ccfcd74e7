package io.alrelin.views.clusterconfiguration

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
import tornadofx.Field
import tornadofx.button
import tornadofx.passwordfield
import tornadofx.textfield

/**
 * Builds the key store row in display order: choose button, read-only path, passphrase and clear
 * button.
 */
class KeyStoreField(private val ksqlDbServerSelected: KsqlDbServerConfigModel):
    (Field) -> Unit {
    override fun invoke(field: Field) {
        field.button("Choose JKS file", op = KeyStoreChooseButton(ksqlDbServerSelected))
        // Bound to keyStoreFilePath, so it shows whatever the choose and clear actions write.
        field.textfield(ksqlDbServerSelected.keyStoreFilePath, op = KeyStorePathField(ksqlDbServerSelected))
        field.passwordfield(ksqlDbServerSelected.keyStoreFilePassword, op = KeyStorePassphraseField)
        field.button(graphic = FontAwesomeIconView(FontAwesomeIcon.TRASH),
            op = KeyStoreClearButton(ksqlDbServerSelected))
    }
}

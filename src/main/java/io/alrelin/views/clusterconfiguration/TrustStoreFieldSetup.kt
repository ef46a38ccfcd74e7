/*
 * Builds the trust store row from four controls, laid out in call order: a JKS chooser button, a
 * path field bound to trustStoreFilePath, a password field bound to trustStoreFilePassword, and a
 * trash button. Each control gets its further setup from its own object.
 */
package io.alrelin.views.clusterconfiguration

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
import tornadofx.Field
import tornadofx.button
import tornadofx.passwordfield
import tornadofx.textfield

/** Setup Trust Store field */
class TrustStoreFieldSetup (private val ksqlDbServerSelected: KsqlDbServerConfigModel): (Field) -> Unit {
  override fun invoke(fieldTrustStore: Field) {
    fieldTrustStore.button("Choose JKS file", op=TrustStoreChooseButton(ksqlDbServerSelected))
    fieldTrustStore.textfield(ksqlDbServerSelected.trustStoreFilePath, op = KsqlDbTrustStorePathField(ksqlDbServerSelected))
    fieldTrustStore.passwordfield(ksqlDbServerSelected.trustStoreFilePassword, op = TrustStorePassphraseField)
    // DeleteButtonSetup makes this icon button borderless and attaches the action that clears the
    // trust store.
    fieldTrustStore.button(graphic=FontAwesomeIconView(FontAwesomeIcon.TRASH), op=DeleteButtonSetup(ksqlDbServerSelected))
  }
}

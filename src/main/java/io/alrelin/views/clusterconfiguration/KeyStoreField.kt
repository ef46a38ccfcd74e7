/*
 * Lays out key store controls inside a form field: a button that picks a .jks file, a read-only
 * text field showing the chosen path, a passphrase field and a button that clears both.
 * KeyStoreField writes to the Kafka Connect auth model directly. KsqlDbKeyStoreField builds the
 * same four kinds of control, in the same order, for a ksqlDB server model, and hands each
 * control's setup to a separate builder.
 */
package io.alrelin.views.clusterconfiguration

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.connect.viewmodels.KafkaConnectConfigAuthModel
import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
import io.alrelin.styles.AlrelinStyles
import java.io.File
import javafx.stage.FileChooser.ExtensionFilter
import tornadofx.Field
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.chooseFile
import tornadofx.passwordfield
import tornadofx.textfield
import tornadofx.tooltip

class KeyStoreField(private val authModel: KafkaConnectConfigAuthModel) : (Field) -> Unit {

    override fun invoke(field: Field) {
        with(field){
            button("Choose JKS file"){
                action {
                    val filters = arrayOf(ExtensionFilter("JKS File", "*.jks"))
                    val jksLocation : List<File> = chooseFile("Choose Key Store file", filters)
                    // An empty list, as when the dialog is dismissed, keeps the current path.
                    if(jksLocation.isNotEmpty()) {
                        authModel.keyStoreFilePath.value = jksLocation.first().absolutePath
                    }
                }
            }
            textfield(authModel.keyStoreFilePath) {
                // The field is not editable, so the path can only come from the chooser or be
                // cleared by the trash button.
                isEditable = false
                promptText = "<-"
                tooltip {
                    // The text is read once when the tooltip is built and is not bound to the
                    // property.
                    text = authModel.keyStoreFilePath.value
                }
            }
            passwordfield(authModel.keyStoreFilePassword) {
                promptText = "(optional) Passphrase"
            }
            button(graphic = FontAwesomeIconView(FontAwesomeIcon.TRASH)){
                addClass(AlrelinStyles.borderless)
                action {
                    // Nulls both properties, and the bound text and password fields empty with
                    // them.
                    authModel.keyStoreFilePath.value = null
                    authModel.keyStoreFilePassword.value = null
                }
            }
        }
    }
}

class KsqlDbKeyStoreField(private val ksqlDbServerSelected: KsqlDbServerConfigModel):
    (Field) -> Unit {
    override fun invoke(field: Field) {
        field.button("Choose JKS file", op = KeyStoreChooseButton(ksqlDbServerSelected))
        field.textfield(ksqlDbServerSelected.keyStoreFilePath, op = KeyStorePathField(ksqlDbServerSelected))
        field.passwordfield(ksqlDbServerSelected.keyStoreFilePassword, op = KeyStorePassphraseField)
        field.button(graphic = FontAwesomeIconView(FontAwesomeIcon.TRASH),
            op = KeyStoreClearButton(ksqlDbServerSelected))
    }
}

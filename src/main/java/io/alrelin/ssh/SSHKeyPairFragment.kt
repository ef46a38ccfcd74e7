/*
 * Builds a form section that edits an SSHKeyPairModel passed in as a parameter. A button opens a
 * file chooser and stores the picked file's absolute path in the model, a read-only text field
 * shows that path, and a password field is bound to the passphrase.
 */
package io.alrelin.ssh

import javafx.stage.FileChooser
import tornadofx.Fieldset
import tornadofx.Fragment
import tornadofx.action
import tornadofx.button
import tornadofx.chooseFile
import tornadofx.field
import tornadofx.fieldset
import tornadofx.passwordfield
import tornadofx.textfield
import tornadofx.tooltip

class SSHKeyPairFragment : Fragment("SSH KeyPair Configuration") {
    /**
     * Must be supplied when the fragment is created.
     */
    val sshKeyPair: SSHKeyPairModel by param()

    override val root: Fieldset = fieldset {
        field("Private Key Pair Location") {
            button("Choose Private Key") {
                action {
                    val filters = arrayOf(FileChooser.ExtensionFilter("SSH Private Key", "*.pem", "*.*"))
                    val privateKeyLocation = chooseFile("Choose SSH Key file", filters)
                    // An empty result means the dialog was cancelled; only the first chosen file
                    // is used.
                    if (privateKeyLocation.isNotEmpty()) sshKeyPair.privateKeyPairLocation.value = privateKeyLocation.first().absolutePath
                }
            }
            // Read-only: the location is only set through the file chooser
            textfield(sshKeyPair.privateKeyPairLocation) {
                isEditable = false
                promptText = "<-"
                tooltip {
                    // The value is read once here, so the tooltip keeps the location shown when
                    // the form was built and does not follow later choices.
                    text = sshKeyPair.privateKeyPairLocation.value
                }
            }
        }

        field("Private Key Passphrase") {
            passwordfield(sshKeyPair.passphrase) {
                promptText = "(optional)"
            }
        }
    }
}

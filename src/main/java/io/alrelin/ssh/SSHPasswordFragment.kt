/*
 * Shows one password field bound to a caller-supplied SSHPasswordModel, so typing edits the
 * model's pwd property directly.
 */
package io.alrelin.ssh

import tornadofx.Fieldset
import tornadofx.Fragment
import tornadofx.field
import tornadofx.fieldset
import tornadofx.passwordfield

class SSHPasswordFragment : Fragment("SSH Password Configuration") {
    /**
     * Must be passed in as a parameter when the fragment is created.
     */
    val sshPasswordModel: SSHPasswordModel by param()

    override val root = fieldset {
        field("Password") {
            passwordfield(sshPasswordModel.pwd) {
                maxWidth = 200.0
                promptText = "password"
            }
        }
    }
}

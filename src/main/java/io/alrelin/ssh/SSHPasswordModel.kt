/*
 * Wraps an optional SSHPassword in an editable model exposing its password.
 */
package io.alrelin.ssh

import javafx.beans.property.SimpleStringProperty
import tornadofx.bind

class SSHPasswordModel(password: SSHPassword? = null) : SSHMethodModel<SSHPassword>(password) {
    /**
     * Bound to the wrapped SSHPassword's pwdProperty through tornadofx bind.
     */
    val pwd: SimpleStringProperty = bind(SSHPassword::pwdProperty)
}

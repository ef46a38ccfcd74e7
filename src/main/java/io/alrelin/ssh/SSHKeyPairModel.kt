package io.alrelin.ssh

import javafx.beans.property.SimpleStringProperty

/**
 * Null kp is allowed, producing a model with no bound key pair.
 */
class SSHKeyPairModel(kp: SSHKeyPair? = null) : SSHMethodModel<SSHKeyPair>(kp as SSHMethod?, null) {
    /**
     * Each property is bound to the matching property on the SSHKeyPair.
     */
    val passphrase: SimpleStringProperty = bindProperty(SSHKeyPair::passphraseProperty)
    val privateKeyPairLocation: SimpleStringProperty = bindProperty(SSHKeyPair::privateKeyPairLocationProperty)
}

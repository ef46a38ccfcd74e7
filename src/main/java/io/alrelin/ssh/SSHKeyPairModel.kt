/*
 * Gives a key pair's passphrase and private key location as string properties, each made through
 * the inherited bind helper.
 */
package io.alrelin.ssh

import javafx.beans.property.SimpleStringProperty

class SSHKeyPairModel(kp: SSHKeyPair? = null) : SSHMethodModel<SSHKeyPair>(kp) {
    val passphrase: SimpleStringProperty = bind(SSHKeyPair::passphraseProperty)
    val privateKeyPairLocation: SimpleStringProperty = bind(SSHKeyPair::privateKeyPairLocationProperty)
}

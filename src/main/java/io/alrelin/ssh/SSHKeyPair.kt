/*
 * Models SSH key-pair authentication as a private key file location plus a passphrase, each held
 * in a JavaFX string property so UI bindings and plain property access share one value. It writes
 * both to JSON under the keys location and passphrase, reads them back the same way, and can be
 * built from an SSHKeyPairModel.
 */
package io.alrelin.ssh

import io.alrelin.models.Discriminable
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.setValue
import tornadofx.string

class SSHKeyPair(privateKeyPairLocation: String = "", passphrase: String = "") : SSHMethod {
    companion object : Discriminable {
        /**
         * Null model values become empty strings, so a new instance never starts with null text.
         */
        fun fromModel(m: SSHKeyPairModel): SSHKeyPair = SSHKeyPair(
                m.privateKeyPairLocation.value ?: "",
                m.passphrase.value ?: "")

        override val discriminant = "kp"
    }

    /**
     * The instance reports the same kp tag as its companion, so the method type can be identified
     * from either.
     */
    override val discriminant = Companion.discriminant

    val passphraseProperty = SimpleStringProperty(passphrase)
    var passphrase by passphraseProperty

    val privateKeyPairLocationProperty = SimpleStringProperty(privateKeyPairLocation)
    var privateKeyPairLocation by privateKeyPairLocationProperty

    /**
     * The keys written here must match those read in updateModel.
     */
    override fun toJSON(json: JsonBuilder) {
        super.toJSON(json)
        json.add("location", privateKeyPairLocation)
        json.add("passphrase", passphrase)
    }

    override fun updateModel(json: JsonObject) {
        passphrase = json.string("passphrase")
        privateKeyPairLocation = json.string("location")
    }

    /**
     * Equality depends only on the two text values; hashCode below uses the same two fields so
     * equal instances hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SSHKeyPair

        if (passphrase != other.passphrase) return false
        if (privateKeyPairLocation != other.privateKeyPairLocation) return false

        return true
    }

    override fun hashCode(): Int {
        var result = passphrase?.hashCode() ?: 0
        result = 31 * result + (privateKeyPairLocation?.hashCode() ?: 0)
        return result
    }
}

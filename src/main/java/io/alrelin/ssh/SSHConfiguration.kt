/*
 * Holds SSH connection settings as JavaFX properties: an enabled flag, user, port, password and
 * key-pair credentials, and the name of the method in use. It converts them to and from JSON
 * through TornadoFX's JsonModel. Each var reads and writes its backing property, so bound views
 * see every change. toJSON writes only the selected credentials under "method", and updateModel
 * resets the other ones to a default, so only the selected credentials survive a round trip.
 */
package io.alrelin.ssh

import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.JsonModel
import tornadofx.bool
import tornadofx.getValue
import tornadofx.int
import tornadofx.setValue
import tornadofx.string

/**
 * These defaults match the fallbacks updateModel uses for missing keys.
 */
class SSHConfiguration(
        enabled: Boolean = false,
        password: SSHPassword = SSHPassword(),
        keyPair: SSHKeyPair = SSHKeyPair(),
        selectedMethod: String = SSHPassword.discriminant,
        port: Int = DEFAULT_PORT,
        user: String = DEFAULT_USER) : JsonModel {

    val enabledProperty = SimpleBooleanProperty(enabled)
    var enabled: Boolean by enabledProperty

    val userProperty = SimpleStringProperty(user)
    var user by userProperty

    val portProperty = SimpleIntegerProperty(port)
    var port: Int by portProperty

    val passwordProperty = SimpleObjectProperty(password)
    var password by passwordProperty

    val keyPairProperty = SimpleObjectProperty(keyPair)
    var keyPair by keyPairProperty

    val selectedMethodProperty = SimpleStringProperty(selectedMethod)
    var selectedMethod by selectedMethodProperty

    companion object {
        fun fromModel(m: SSHConfigurationModel) = SSHConfiguration(
                m.enabled.value,
                SSHPassword.fromModel(m.passwordModel),
                SSHKeyPair.fromModel(m.keyPairModel),
                m.selectedMethod.value,
                m.port.value,
                m.user.value)
    }

    override fun updateModel(json: JsonObject) {
        with(json) {
            enabled = bool("enabled") ?: false
            user = string("user") ?: DEFAULT_USER
            port = int("port") ?: DEFAULT_PORT

            // The password is read only when "method" has the password discriminant as its "type";
            // otherwise, including when "method" is missing, it resets to SSHPassword().
            password = json["method"]?.asJsonObject()?.let {
                if(it.string("type") == SSHPassword.discriminant) {
                    // newInstance is Java reflection and needs an accessible no-argument
                    // constructor; the new object then fills itself from the same "method" object.
                    SSHPassword::class.java.newInstance().apply {
                        updateModel(it)
                    }
                } else null
            } ?: SSHPassword()

            keyPair = json["method"]?.asJsonObject()?.let {
                if(it.string("type") == SSHKeyPair.discriminant) {
                    SSHKeyPair::class.java.newInstance().apply {
                        updateModel(it)
                    }
                } else null
            } ?: SSHKeyPair()

            // An unknown "type" is kept as it is, which leaves both credentials at their defaults;
            // a missing "type" selects password.
            selectedMethod = json["method"]?.asJsonObject()?.string("type") ?: SSHPassword.discriminant
        }
    }

    override fun toJSON(json: JsonBuilder) {
        with(json) {
            add("enabled", enabled)
            add("user", user)
            add("port", port)
            // For example, when selectedMethod is the key-pair discriminant the password is not
            // written, so reloading that JSON gives a default SSHPassword.
            add("method", when(selectedMethod) {
                SSHPassword.discriminant -> password
                SSHKeyPair.discriminant -> keyPair
                else -> null
            })
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SSHConfiguration

        if (enabled != other.enabled) return false
        if (user != other.user) return false
        if (port != other.port) return false
        if (password != other.password) return false
        if (keyPair != other.keyPair) return false
        if (selectedMethod != other.selectedMethod) return false

        return true
    }

    /**
     * Combines the same six fields that equals compares, so equal configurations hash alike.
     */
    override fun hashCode(): Int {
        var result = enabled.hashCode()
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + port
        result = 31 * result + (password?.hashCode() ?: 0)
        result = 31 * result + (keyPair?.hashCode() ?: 0)
        result = 31 * result + (selectedMethod?.hashCode() ?: 0)
        return result
    }
}

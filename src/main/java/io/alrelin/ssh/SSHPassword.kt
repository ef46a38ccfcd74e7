/*
 * Holds an SSH password in an observable JavaFX property and writes it to JSON under "pwd", after
 * whatever the inherited toJSON writes. The companion shares the "password" discriminant and
 * builds instances from an edited SSHPasswordModel.
 */
package io.alrelin.ssh

import io.alrelin.models.Discriminable

import javafx.beans.property.SimpleStringProperty

import javax.json.JsonObject

import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.setValue
import tornadofx.string

class SSHPassword(pwd: String = "") : SSHMethod {
    override val discriminant = Companion.discriminant

    val pwdProperty = SimpleStringProperty(pwd)
    var pwd by pwdProperty

    override fun updateModel(json: JsonObject) {
        // A missing "pwd" entry resets the password to empty instead of keeping the old value.
        pwd = json.string("pwd") ?: ""
    }

    override fun toJSON(json: JsonBuilder) {
        super.toJSON(json)
        json.add("pwd", pwd)
    }

    companion object : Discriminable {
        override val discriminant: String = "password"

        /**
         * A null model value becomes an empty password.
         */
        fun fromModel(m: SSHPasswordModel): SSHPassword = SSHPassword(m.pwd.value ?: "")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SSHPassword

        if (discriminant != other.discriminant) return false
        if (pwd != other.pwd) return false

        return true
    }

    /**
     * Hashes only pwd, which matches equals because every instance has the same discriminant.
     */
    override fun hashCode(): Int = pwd?.hashCode() ?: 0
}

/*
 * Editable model of JMX username/password authentication that converts to and from JSON. Both
 * properties start from the given original, which defaults to empty. updateModel replaces them
 * from JSON, toJSON writes them with a type label, and raw rebuilds the immutable value.
 */
package io.alrelin.metrics.jmx

import io.alrelin.monitoring.service.instant.jmx.JmxConfigAuth
import io.alrelin.monitoring.service.instant.jmx.JmxConfigAuthPassword
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.setValue
import tornadofx.string

class JmxConfigAuthPasswordJson(original: JmxConfigAuth.JmxConfigAuthPassword = JmxConfigAuthPassword.empty()) :
    JmxConfigAuthJson<JmxConfigAuth.JmxConfigAuthPassword> {

    val usernameProperty = SimpleStringProperty(original.username())
    var username by usernameProperty

    val passwordProperty = SimpleStringProperty(original.password())
    var password by passwordProperty

    override val type: JmxConfigAuthJsonType = JmxConfigAuthPasswordJson.type

    override fun updateModel(json: JsonObject) {
        // Missing or null keys become empty strings, so a partial object clears old values rather
        // than keeping them.
        username = json.string("username") ?: ""
        password = json.string("password") ?: ""
    }

    override fun toJSON(json: JsonBuilder) {
        // Writes "auth:password", which comes from the enum label.
        json.add("type", type.label)
        json.add("username", username)
        json.add("password", password)
    }

    override fun raw(): JmxConfigAuth.JmxConfigAuthPassword = JmxConfigAuth.JmxConfigAuthPassword(username, password)

    /**
     * Assigns into the existing properties, so anything bound to them stays attached and sees the
     * new values.
     */
    fun updateWith(other: JmxConfigAuthPasswordJson) {
        username = other.username
        password = other.password
    }

    companion object {

        /**
         * Kept on the companion so the kind can be read without an instance.
         */
        val type: JmxConfigAuthJsonType = JmxConfigAuthJsonType.PASSWORD_AUTHENTICATION
    }
}

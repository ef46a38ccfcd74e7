/*
 * Holds the connection settings for a Kafka cluster and renders the client properties that
 * authenticate to it. Callers set the server address and credentials, while the token endpoint is
 * built once per instance from a system property. additionalProperties() reads the method,
 * credentials and token URL at call time and returns newline-separated key=value text.
 */
package io.alrelin.cluster

import javafx.beans.property.SimpleMapProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.ObservableMap
import tornadofx.getValue
import tornadofx.setValue

class RedhatConfiguration {
    val bootstrapServersProperty = SimpleStringProperty()
    var bootstrapServers by bootstrapServersProperty

    val clientIdProperty = SimpleStringProperty()
    var clientId by clientIdProperty

    val clientSecretProperty = SimpleStringProperty()
    var clientSecret by clientSecretProperty

    val authenticationMethodProperty =
        SimpleObjectProperty<RedhatAuthenticationMethod>(RedhatAuthenticationMethod.SASL_OAUTHBEARER)
    val authenticationMethod by authenticationMethodProperty

    /**
     * A non-blank alrelin.redhat.url has its trailing slashes trimmed before the realm path is
     * appended, so a value ending in "/" gives no double slash. A blank or absent value falls back
     * to the local address.
     */
    val tokenUrlProperty =
        SimpleStringProperty("${System.getProperty("alrelin.redhat.url")?.takeIf { it.isNotBlank() }?.trimEnd('/') ?: "http://127.0.0.1:8788"}/auth/realms/redhat-external/protocol/openid-connect/token")
    var tokenUrl by tokenUrlProperty

    val additionalPropertiesProperty = SimpleMapProperty<String, String>()
    var additionalProperties: ObservableMap<String, String> by additionalPropertiesProperty

    fun additionalProperties(): String {
        // A null method is treated like SASL_OAUTHBEARER, so clearing the property keeps the OAuth
        // bearer setup.
        val props = when (authenticationMethod) {
            null, RedhatAuthenticationMethod.SASL_OAUTHBEARER -> mapOf(
                "security.protocol" to "SASL_SSL",
                "sasl.mechanism" to "OAUTHBEARER",
                "sasl.jaas.config" to "org.apache.kafka.common.security.oauthbearer.OAuthBearerLoginModule required clientId=\"$clientId\" clientSecret=\"$clientSecret\" ssl.protocol=\"SSL\" ;",
                "sasl.oauthbearer.token.endpoint.url" to tokenUrl,
                "sasl.login.callback.handler.class" to "org.apache.kafka.common.security.oauthbearer.secured.OAuthBearerLoginCallbackHandler",
            )
            // clientId is sent as the username and clientSecret as the password. An unset value is
            // written as the text null by the string template.
            RedhatAuthenticationMethod.SASL_PLAIN -> mapOf(
                "security.protocol" to "SASL_SSL",
                "sasl.mechanism" to "PLAIN",
                "sasl.jaas.config" to "org.apache.kafka.common.security.plain.PlainLoginModule required username=\"$clientId\" password=\"$clientSecret\" ;",
            )

        }
        // mapOf keeps insertion order, so the lines come out as listed and values are not escaped.
        // For example, PLAIN yields three lines, starting with security.protocol=SASL_SSL.
        return props.toList().joinToString("\n") { (key, value) -> "$key=$value" }
    }
}

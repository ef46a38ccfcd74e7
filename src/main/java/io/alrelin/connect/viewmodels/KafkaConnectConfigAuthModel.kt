/*
 * Edits one KafkaConnectConfigAuthJson through bound properties. authSelectedType is worked out
 * from the item whenever the item is set or replaced. On commit, the credentials of the types not
 * selected are cleared on the item. uncommitted() builds a KafkaConnectConfigAuth straight from
 * the live field values, without touching the item.
 */
package io.alrelin.connect.viewmodels

import io.alrelin.connect.auth.KafkaConnectAuthJsonType
import io.alrelin.connect.json.KafkaConnectConfigAuthJson
import io.alrelin.connect.models.KafkaConnectConfigAuth
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel
import tornadofx.onChange

/**
 * Edits the auth of one Kafka Connect config. The credentials are kept for every auth type, and
 * authSelectedType decides which of them are used: none, the user info or the bearer token.
 */
class KafkaConnectConfigAuthModel(initial: KafkaConnectConfigAuthJson? = null) : ItemViewModel<KafkaConnectConfigAuthJson>(initial) {
    val username: SimpleStringProperty = bind(KafkaConnectConfigAuthJson::usernameProperty)
    val password: SimpleStringProperty = bind(passwordReference)
    val token: SimpleStringProperty = bind(tokenReference)
    val unsecuredHttps: SimpleBooleanProperty = bind(unsecuredHttpsReference)
    val keyStoreFilePath: SimpleStringProperty = bind(keyStoreFilePathReference)
    val keyStoreFilePassword: SimpleStringProperty = bind(keyStoreFilePasswordReference)
    val trustStoreFilePath: SimpleStringProperty = bind(trustStoreFilePathReference)
    val trustStoreFilePassword: SimpleStringProperty = bind(trustStoreFilePasswordReference)

    val authSelectedType = SimpleObjectProperty(KafkaConnectAuthJsonType.NONE)

    /**
     * typeOf runs once here for the constructor's item, because onChange fires only on later
     * replacements. So any new item resets the selection the user made.
     */
    init {
        authSelectedType.value = typeOf(item)
        itemProperty.onChange { authSelectedType.value = typeOf(it) }
    }

    /**
     * The committed item keeps only the credentials of the selected auth type.
     */
    override fun onCommit() {
        // This changes the item itself, and a null item is left as is. Example: with BEARER_STATIC
        // selected, username and password become "" and token is kept. With NONE selected, all
        // three are emptied. The unsecuredHttps and key/trust store fields are never cleared.
        item?.apply {
            val type = authSelectedType.value
            if (type != KafkaConnectAuthJsonType.BASIC_USERINFO) {
                username = ""
                password = ""
            }
            if (type != KafkaConnectAuthJsonType.BEARER_STATIC) {
                token = ""
            }
        }
    }

    /**
     * The auth from the current, not yet committed, field values.
     */
    fun uncommitted(): KafkaConnectConfigAuth {
        val type = authSelectedType.value
        val basic = type == KafkaConnectAuthJsonType.BASIC_USERINFO
        // Store paths and passwords pass through whatever the type. A null unsecuredHttps value
        // reads as false.
        return KafkaConnectConfigAuth(
            username = if (basic) username.value else null,
            password = if (basic) password.value else null,
            token = if (type == KafkaConnectAuthJsonType.BEARER_STATIC) token.value else null,
            unsecuredHttps = unsecuredHttps.value ?: false,
            keyStoreFilePath = keyStoreFilePath.value,
            keyStoreFilePassword = keyStoreFilePassword.value,
            trustStoreFilePath = trustStoreFilePath.value,
            trustStoreFilePassword = trustStoreFilePassword.value
        )
    }

    /**
     * Token is checked before username, so an item with both reads as BEARER_STATIC. Empty strings
     * count as absent, which is why the "" written by onCommit maps back to the right type.
     */
    private fun typeOf(auth: KafkaConnectConfigAuthJson?): KafkaConnectAuthJsonType = when {
        auth == null -> KafkaConnectAuthJsonType.NONE
        !auth.token.isNullOrEmpty() -> KafkaConnectAuthJsonType.BEARER_STATIC
        !auth.username.isNullOrEmpty() -> KafkaConnectAuthJsonType.BASIC_USERINFO
        else -> KafkaConnectAuthJsonType.NONE
    }
}

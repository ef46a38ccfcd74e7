/*
 * Edits a Jolokia connection config in a form, binding port, prefix, protocol and auth to the
 * wrapped JolokiaConfigJson. Separate username, password and auth-type properties are kept in step
 * with auth by listeners. Two auth objects live as long as the model, and the selector swaps which
 * one auth points to, so typed credentials survive a switch to none and back. The init block seeds
 * all values from the initial item before it registers the auth and selector listeners.
 */
package io.alrelin.metrics.jolokia

import io.alrelin.monitoring.service.instant.jolokia.JolokiaConfig
import io.alrelin.monitoring.service.instant.jolokia.JolokiaConfigAuth
import io.alrelin.monitoring.service.instant.jolokia.JolokiaConfigAuthBasicUserInfo
import io.alrelin.monitoring.service.instant.jolokia.JolokiaConfigNoAuth
import io.alrelin.monitoring.service.instant.jolokia.JolokiaProtocol
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel
import tornadofx.onChange

class JolokiaConfigModel(initial: JolokiaConfigJson? = null) : ItemViewModel<JolokiaConfigJson>(initial) {

    val port = bind(JolokiaConfigJson::portProperty)
    val prefix = bind(JolokiaConfigJson::prefixProperty)
    val protocol = bind(JolokiaConfigJson::protocolProperty)
    val auth = bind(JolokiaConfigJson::authProperty)

    //hold auth values here and set them on the `auth` property as necessary
    private val noAuthJsonItemProperty = JolokiaConfigNoAuthJson()
    /**
     * Username and password edits are written here even while NONE is selected.
     */
    private val basicUserInfoJsonItemProperty = JolokiaConfigAuthBasicUserInfoJson()

    val username = SimpleStringProperty()
    val password = SimpleStringProperty()
    val authSelectedType = SimpleObjectProperty(JolokiaConfigAuthJsonType.NONE)

    init {
        username.onChange {
            basicUserInfoJsonItemProperty.username = it
            // Only the held object's fields changed, so the auth reference stays the same; marking
            // auth dirty is what flags the form as changed.
            markDirty(auth)
        }

        password.onChange {
            basicUserInfoJsonItemProperty.password = it
            markDirty(auth)
        }

        val initialAuth = initial?.raw()?.auth()

        if( initialAuth is JolokiaConfigAuthBasicUserInfo) {
            // Copies the initial credentials into the held object, so auth points at an object
            // owned by the model rather than the item's own.
            basicUserInfoJsonItemProperty.updateWith(initial!!.auth as JolokiaConfigAuthBasicUserInfoJson)
            username.value = initialAuth.username()
            password.value = initialAuth.password()
            auth.value = basicUserInfoJsonItemProperty
        } else if( initialAuth is JolokiaConfigNoAuth ) {

            auth.value = noAuthJsonItemProperty
        } else  {
            auth.value = noAuthJsonItemProperty
        }

        authSelectedType.value =
            when( initialAuth ) {
                is JolokiaConfigAuthBasicUserInfo -> JolokiaConfigAuthJsonType.BASIC_USERINFO
                is JolokiaConfigNoAuth -> JolokiaConfigAuthJsonType.NONE
                else -> JolokiaConfigAuthJsonType.NONE
            }

        // Registered after seeding, so the assignments above do not trigger it; new basic
        // credentials are copied into the held object and text fields, then the selector follows
        // the new type.
        auth.onChange {
             val _auth = it?.raw()
             when {
                 _auth is JolokiaConfigNoAuth -> {}
                 _auth is JolokiaConfigAuthBasicUserInfo -> {
                     basicUserInfoJsonItemProperty.updateWith(it as JolokiaConfigAuthBasicUserInfoJson)
                     username.value = it.username
                     password.value = it.password
                 }
                 else -> {}
             }

            authSelectedType.set(it?.type)
        }

        authSelectedType.onChange {
            if( it == JolokiaConfigAuthJsonType.BASIC_USERINFO) {
                auth.set(basicUserInfoJsonItemProperty)
            } else {
                auth.set(noAuthJsonItemProperty)
            }
        }
    }

    /**
     * Builds a config from the current, possibly uncommitted, field values.
     */
    fun uncommitted(): JolokiaConfig {
        return JolokiaConfig(JolokiaProtocol.fromUnsafe(protocol.value), port.value, prefix.value,
                auth.value.raw()
        )
    }
}

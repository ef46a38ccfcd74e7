/*
 * A TornadoFX view model for editing a JmxConfigJson. Port, store and registry fields are bound
 * directly to the item. Authentication goes through two held auth items, one without credentials
 * and one for password login, plus separate username, password and type properties. Init seeds
 * these from the initial config and clears the dirty set, then adds listeners: choosing a type
 * points auth at the matching held item, and a new auth value syncs the type and credentials back.
 * uncommitted builds a JmxConfig from the current, possibly unsaved, values.
 */
package io.alrelin.metrics.jmx

import io.alrelin.interop.toOption
import io.alrelin.monitoring.service.instant.jmx.JmxConfig
import io.alrelin.monitoring.service.instant.jmx.JmxConfigAuth
import javafx.beans.property.Property
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel
import tornadofx.onChange

class JmxConfigModel(initial: JmxConfigJson? = null) : ItemViewModel<JmxConfigJson>(initial) {

    val port = bind(JmxConfigJson::port) as SimpleIntegerProperty

    val auth = bind(JmxConfigJson::authProperty)

    val keyStoreFilePath = bind(JmxConfigJson::keyStoreFilePath)

    val keyStoreFilePassword = bind(JmxConfigJson::keyStoreFilePassword)

    val trustStoreFilePath = bind(JmxConfigJson::trustStoreFilePath)

    val trustStoreFilePassword = bind(JmxConfigJson::trustStoreFilePassword)

    val securedRegistry = bind(JmxConfigJson::securedRegistry)

    /**
     * Both held items live as long as the model, and auth points at one of them at a time, so
     * credentials typed in password mode survive a switch to NONE and back.
     */
    private val noAuthJsonItemProperty = JmxConfigNoAuthJson()

    private val authPasswordJsonItemProperty = JmxConfigAuthPasswordJson()


    val username = SimpleStringProperty()

    val password = SimpleStringProperty()

    val authSelectedType = SimpleObjectProperty<JmxConfigAuthJsonType>(JmxConfigAuthJsonType.NONE)

    init {

        // Credential edits update the shared password auth item and flag the auth property as dirty
        username.onChange {
            authPasswordJsonItemProperty.username = it
            markDirty(auth)
        }
        password.onChange {
            authPasswordJsonItemProperty.password = it
            markDirty(auth)
        }

        // This is null when there is no initial item, which falls to the else branch and selects
        // no authentication.
        val initialAuth = initial?.raw()?.auth()

        when (initialAuth) {
            is JmxConfigAuth.JmxConfigAuthPassword -> {

                // The !! holds because initialAuth is non-null only when initial is.
                authPasswordJsonItemProperty.updateWith(initial!!.auth as JmxConfigAuthPasswordJson)

                // These assignments fire the credential listeners above and mark auth dirty; the
                // clear below undoes that.
                username.value = initialAuth.username()
                password.value = initialAuth.password()

                auth.value = authPasswordJsonItemProperty
            }
            is JmxConfigAuth.JmxConfigNoAuth -> {
                auth.value = noAuthJsonItemProperty
            }
            else -> {
                auth.value = noAuthJsonItemProperty
            }
        }

        authSelectedType.value = when (initialAuth) {
            is JmxConfigAuth.JmxConfigAuthPassword -> JmxConfigAuthJsonType.PASSWORD_AUTHENTICATION
            is JmxConfigAuth.JmxConfigNoAuth -> JmxConfigAuthJsonType.NONE
            else -> JmxConfigAuthJsonType.NONE
        }

        // Loading the initial config is not a user edit.
        dirtyProperties.clear()

        // This listener and the type listener are added only after setup, so the initial
        // assignments do not run through them.
        auth.onChange {
            when (it?.raw()) {
                is JmxConfigAuth.JmxConfigAuthPassword -> {
                    authPasswordJsonItemProperty.updateWith(it as JmxConfigAuthPasswordJson)

                    username.value = it.username
                    password.value = it.password

                }
                is JmxConfigAuth.JmxConfigNoAuth -> {
                }
                else -> {

                }
            }

            // This fires the type listener, which reassigns auth to a held item. When auth already
            // holds that item, the value is unchanged, so no further change fires and the cycle
            // stops.
            authSelectedType.value = it?.type
        }

        authSelectedType.onChange {
            when (it) {
                JmxConfigAuthJsonType.PASSWORD_AUTHENTICATION -> {
                    auth.value = authPasswordJsonItemProperty
                }
                else -> {
                    auth.value = noAuthJsonItemProperty
                }
            }
        }
    }

    /**
     * Nothing is committed to the item; the values are read straight from the edited properties.
     */
    fun uncommitted(): JmxConfig {

        return JmxConfig(
                port.value,
                auth.value.raw(),
                securedRegistry.value,
                keyStoreFilePath.value.toOption(),
                keyStoreFilePassword.value.toOption(),
                trustStoreFilePath.value.toOption(),
                trustStoreFilePassword.value.toOption()
        )
    }
}

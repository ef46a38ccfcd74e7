/*
 * Backs an editable ksqlDB server configuration form. Config fields are bound as ItemViewModel
 * properties, and authentication is edited through separate username, password and type
 * properties. Two owned auth items, one basic-userinfo and one no-auth, are swapped into the bound
 * auth property as the selected type changes. Listeners keep the type, the auth item and the
 * credential fields consistent. commitAll writes the buffered edits back to the item, and
 * uncommitted builds a KsqlDbServerConfig from the unsaved values.
 */
package io.alrelin.ksqldb.viewmodel

import io.alrelin.onChangeSelfCleaning
import io.alrelin.ksqldb.configs.KsqlDbServerConfig
import io.alrelin.ksqldb.configs.KsqlDbServerConfigAuthBasicUserInfo
import io.alrelin.ksqldb.configs.KsqlDbServerConfigNoAuth
import io.alrelin.ksqldb.configs.KsqlSSLConfig
import io.alrelin.ksqldb.json.KsqlDbServerConfigAuthBasicUserInfoJson
import io.alrelin.ksqldb.json.KsqlDbServerConfigAuthJsonType
import io.alrelin.ksqldb.json.KsqlDbServerConfigJson
import io.alrelin.ksqldb.json.KsqlDbServerConfigNoAuthJson
import io.alrelin.strings.StringExtensions.toMap
import javafx.beans.property.Property
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel
import tornadofx.UIComponent
import tornadofx.and
import tornadofx.isNotBlank

class KsqlDbServerConfigModel(lifecycleObject: UIComponent, initial: KsqlDbServerConfigJson) :
    ItemViewModel<KsqlDbServerConfigJson>(initial) {

    val id: Property<String> = bind(KsqlDbServerConfigJson::id)
    val name: Property<String> = bind(KsqlDbServerConfigJson::name)

    val url = bind(KsqlDbServerConfigJson::url)
    val auth = bind(KsqlDbServerConfigJson::auth)
    val headers = bind(KsqlDbServerConfigJson::headers)

    val keyStoreFilePath: Property<String> = bind(KsqlDbServerConfigJson::keyStoreFilePath)
    val keyStoreFilePassword: Property<String> = bind(KsqlDbServerConfigJson::keyStoreFilePassword)

    val trustStoreFilePath: Property<String> = bind(KsqlDbServerConfigJson::trustStoreFilePath)
    val trustStoreFilePassword: Property<String> = bind(KsqlDbServerConfigJson::trustStoreFilePassword)

    val http2MultiplexingLimit = bind(KsqlDbServerConfigJson::http2MultiplexingLimit)

    /**
     * True only while url is non-blank and passes the validators registered for it.
     */
    val testable = url.isNotBlank() and valid(url)
    /**
     * Owned auth items that auth holds after any type switch, so credentials typed before
     * switching to NONE and back to BASIC_USERINFO are still there.
     */
    private val basicUserInfoJsonItemProperty = KsqlDbServerConfigAuthBasicUserInfoJson()
    private val noAuthJsonItemProperty = KsqlDbServerConfigNoAuthJson()

    val username = SimpleStringProperty()
    val password = SimpleStringProperty()
    val authSelectedType = SimpleObjectProperty(KsqlDbServerConfigAuthJsonType.NONE)

    init {
        // Credential edits change fields inside the owned item that auth already references, so
        // markDirty is needed for the view model to see auth as changed.
        username.onChangeSelfCleaning(lifecycleObject) {
            basicUserInfoJsonItemProperty.username = it
            markDirty(auth)
        }
        password.onChangeSelfCleaning(lifecycleObject) {
            basicUserInfoJsonItemProperty.password = it
            markDirty(auth)
        }

        // raw() gives the domain auth used to pick the branch, and the Json fields are copied so
        // auth does not start out holding initial's own auth object.
        val initialAuth = initial.raw().auth
        when (initialAuth) {
            is KsqlDbServerConfigAuthBasicUserInfo -> {
                basicUserInfoJsonItemProperty.updateWith(initial.auth as KsqlDbServerConfigAuthBasicUserInfoJson)
                username.value = initialAuth.username
                password.value = initialAuth.password
                auth.value = basicUserInfoJsonItemProperty
            }
            KsqlDbServerConfigNoAuth -> auth.value = noAuthJsonItemProperty
        }

        authSelectedType.value = when (initialAuth) {
            KsqlDbServerConfigNoAuth -> KsqlDbServerConfigAuthJsonType.NONE
            is KsqlDbServerConfigAuthBasicUserInfo -> KsqlDbServerConfigAuthJsonType.BASIC_USERINFO
        }

        // Keep the selected auth type and the bound auth item in sync
        auth.onChangeSelfCleaning(lifecycleObject) {
            // A basic item set from outside is copied into the owned item and replaced by it. That
            // reassignment fires this listener once more with the owned item, which copies onto
            // itself. Setting the same reference again fires nothing, so the loop ends.
            when (it?.raw()) {
                KsqlDbServerConfigNoAuth -> {
                }
                is KsqlDbServerConfigAuthBasicUserInfo -> {
                    basicUserInfoJsonItemProperty.updateWith(it as KsqlDbServerConfigAuthBasicUserInfoJson)
                    username.value = basicUserInfoJsonItemProperty.username
                    password.value = basicUserInfoJsonItemProperty.password
                    auth.value = basicUserInfoJsonItemProperty
                }
                null -> {
                    // nothing to do
                }
            }
            // Setting an unchanged type does not refire the type listener. For example, choosing
            // BASIC_USERINFO sets auth, which sets the type back to BASIC_USERINFO and stops. A
            // null auth gives a null type.
            authSelectedType.value = it?.type
        }
        authSelectedType.onChangeSelfCleaning(lifecycleObject) {
            when (it) {
                KsqlDbServerConfigAuthJsonType.NONE -> auth.value = noAuthJsonItemProperty
                KsqlDbServerConfigAuthJsonType.BASIC_USERINFO -> auth.value = basicUserInfoJsonItemProperty
                // A null type falls back to the no-auth item, and the auth listener then takes the
                // type from that item.
                null -> auth.value = noAuthJsonItemProperty
            }
        }
    }

    /**
     * commit calls this block only after the commit succeeds, so the copy replaces the committed
     * reference before successFn runs. commitAll returns commit's result.
     */
    fun commitAll(successFn: () -> Unit = {}) = commit {
        // The saved item keeps its own copy, so later edits of the owned basic-auth item stay uncommitted.
        item?.let { saved ->
            if (saved.auth === basicUserInfoJsonItemProperty) {
                saved.auth = KsqlDbServerConfigAuthBasicUserInfoJson().apply { updateWith(basicUserInfoJsonItemProperty) }
            }
        }
        successFn()
    }

    fun rollbackAll() {
        rollback()
    }


    /**
     * Reads the buffered property values, not the committed item. The auth variant is chosen from
     * authSelectedType, and the credentials are taken from username and password rather than from
     * the auth property.
     */
    fun uncommitted(): KsqlDbServerConfig = KsqlDbServerConfig(
        id.value,
        name.value,
        url.value,
        when (authSelectedType.value) {
            KsqlDbServerConfigAuthJsonType.NONE -> KsqlDbServerConfigNoAuth
            KsqlDbServerConfigAuthJsonType.BASIC_USERINFO -> KsqlDbServerConfigAuthBasicUserInfo(
                username.value,
                password.value
            )
        },
        KsqlSSLConfig(
            keyStoreFilePath.value,
            keyStoreFilePassword.value,
            trustStoreFilePath.value,
            trustStoreFilePassword.value
        ),
        headers.value.toMap(),
        http2MultiplexingLimit.value
    )
}

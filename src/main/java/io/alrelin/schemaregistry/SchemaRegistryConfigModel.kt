/*
 * Exposes a schema registry config as editable JavaFX properties for a form, keeping an auth-type
 * selector and per-type auth editors in step with the bound auth value. When the bound auth
 * changes, the matching per-type item is stored and the selector follows it. When the selector
 * changes, the item for that type is created if missing and becomes the auth value. uncommitted()
 * builds a config from the current field values before any commit.
 */
package io.alrelin.schemaregistry

import io.alrelin.onChangeSelfCleaning
import io.alrelin.schemaregistry.auth.SchemaRegistryAuth
import io.alrelin.schemaregistry.auth.SchemaRegistryAuthBasicUserInfo
import io.alrelin.schemaregistry.auth.SchemaRegistryAuthBasicUserInfoJson
import io.alrelin.schemaregistry.auth.SchemaRegistryAuthBearerStatic
import io.alrelin.schemaregistry.auth.SchemaRegistryAuthBearerStaticJson
import io.alrelin.schemaregistry.auth.SchemaRegistryAuthJson
import io.alrelin.schemaregistry.auth.SchemaRegistryAuthJsonType
import io.alrelin.schemaregistry.auth.SchemaRegistryNoAuth
import io.alrelin.schemaregistry.auth.SchemaRegistryNoAuthJson

import javafx.beans.binding.BooleanBinding
import javafx.beans.property.BooleanProperty
import javafx.beans.property.Property
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty

import tornadofx.ItemViewModel
import tornadofx.UIComponent
import tornadofx.and
import tornadofx.isNotBlank

class SchemaRegistryConfigModel(lifecycleObject: UIComponent) : ItemViewModel<SchemaRegistryConfigJson>() {
    val url: SimpleStringProperty = bind(SchemaRegistryConfigJson::urlProperty)
    val auth: SimpleObjectProperty<SchemaRegistryAuthJson<out SchemaRegistryAuth>> = bind(SchemaRegistryConfigJson::authProperty)
    val additionalProperties: Property<String> = bind(SchemaRegistryConfigJson::additionalPropertiesProperty)
    val isManaged: BooleanProperty = bind(SchemaRegistryConfigJson::isManaged)

    /**
     * True only while the URL is non-blank and valid(url) also holds.
     */
    val testable: BooleanBinding = url.isNotBlank() and valid(url)

    private val noAuthJsonItemProperty = SimpleObjectProperty<SchemaRegistryNoAuthJson>()
    private val basicUserInfoJsonItemProperty = SimpleObjectProperty<SchemaRegistryAuthBasicUserInfoJson>()

    /**
     * Reads through whichever basic user-info item is current, so these are empty until such an
     * item is stored.
     */
    val username = bind { basicUserInfoJsonItemProperty.value?.usernameProperty }
    val password = bind { basicUserInfoJsonItemProperty.value?.passwordProperty }

    private val bearerStaticJsonItemProperty = SimpleObjectProperty<SchemaRegistryAuthBearerStaticJson>()

    val token = bind { bearerStaticJsonItemProperty.value?.tokenProperty }

    val authSelectedType = SimpleObjectProperty(SchemaRegistryAuthJsonType.NONE)

    init {
        // Keep the per-type item and the selected type in sync with the bound auth value
        auth.onChangeSelfCleaning(lifecycleObject) { auth ->
            when (auth?.raw()) {
                SchemaRegistryNoAuth -> noAuthJsonItemProperty.value = auth as? SchemaRegistryNoAuthJson

                is SchemaRegistryAuthBasicUserInfo -> {
                    basicUserInfoJsonItemProperty.value = auth as? SchemaRegistryAuthBasicUserInfoJson
                    // Reloads username and password from the newly stored item, so the fields show
                    // its values rather than those of a previous item.
                    rollback(username, password)
                }

                is SchemaRegistryAuthBearerStatic -> {
                    bearerStaticJsonItemProperty.value = auth as? SchemaRegistryAuthBearerStaticJson
                    rollback(token)
                }

                null -> Unit
            }

            // Triggers the selector listener below, which writes back the item just stored. The
            // value is unchanged, so the two listeners do not loop. A null auth makes the selector
            // null, which falls into the else branch and installs a no-auth item.
            authSelectedType.value = auth?.type
        }

        authSelectedType.onChangeSelfCleaning(lifecycleObject) { selected ->
            when (selected) {
                SchemaRegistryAuthJsonType.BASIC_USERINFO -> {
                    // An existing item is reused, so switching to another type and back keeps
                    // credentials already entered.
                    if (basicUserInfoJsonItemProperty.value == null) basicUserInfoJsonItemProperty.value =
                        SchemaRegistryAuthBasicUserInfoJson()

                    auth.value = basicUserInfoJsonItemProperty.value
                }


                SchemaRegistryAuthJsonType.BEARER_STATIC -> {
                    if (bearerStaticJsonItemProperty.value == null) bearerStaticJsonItemProperty.value =
                        SchemaRegistryAuthBearerStaticJson()

                    auth.value = bearerStaticJsonItemProperty.value
                }

                else -> {
                    // Every type other than the two handled above, including a null selection,
                    // maps to the no-auth item.
                    if (noAuthJsonItemProperty.value == null) noAuthJsonItemProperty.value = SchemaRegistryNoAuthJson()

                    auth.value = noAuthJsonItemProperty.value
                }
            }
        }
    }

    /**
     * Reads the model's edited values rather than the committed item, using the selector to choose
     * the auth variant. For example, BEARER_STATIC with token "t" yields a bearer auth with token
     * "t".
     */
    fun uncommitted(): SchemaRegistryConfig = SchemaRegistryConfig(
        url = url.value,
        auth = when (authSelectedType.value) {
            SchemaRegistryAuthJsonType.NONE -> SchemaRegistryNoAuth

            SchemaRegistryAuthJsonType.BASIC_USERINFO -> SchemaRegistryAuthBasicUserInfo(
                username = username.value,
                password = password.value
            )

            SchemaRegistryAuthJsonType.BEARER_STATIC -> SchemaRegistryAuthBearerStatic(
                token = token.value
            )
        },
        additionalProperties = additionalProperties.value,
    )
}

/*
 * Holds an OfflineConfig's fields as JavaFX string properties, writes them to JSON and reads them
 * back under snake_case keys, and builds a new OfflineConfig from the current values through
 * raw().
 */
package io.alrelin.auth

import io.alrelin.tornadofx.JsonModelWithOriginal
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.string

class OfflineConfigJSON(o: OfflineConfig? = null) : JsonModelWithOriginal<OfflineConfig> {
    override fun raw(): OfflineConfig = OfflineConfig(
            email.value,
            desktopCode.value,
            portalCode.value
    )

    val email = SimpleStringProperty(o?.email ?: "")
    val desktopCode = SimpleStringProperty(o?.desktopCode)
    val portalCode = SimpleStringProperty(o?.portalCode)

    override fun toJSON(json: JsonBuilder) {
        with(json) {
            add("email", email)
            add("desktop_code", desktopCode)
            add("portal_code", portalCode)
        }
    }

    override fun updateModel(json: JsonObject) {
        // A missing email key falls back to an empty string to keep email non-null, while missing
        // codes become null.
        email.value = json.string("email") ?: ""
        desktopCode.value = json.string("desktop_code")
        portalCode.value = json.string("portal_code")
    }
}

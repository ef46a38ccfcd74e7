/*
 * Holds one long setting for a ConsumeFrom choice in a JavaFX property so UI controls can bind to
 * it. It writes the setting to JSON under the key "offset" after the interface's own toJSON
 * output, and reads it back from the same key.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.models.Discriminable
import javafx.beans.property.SimpleLongProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.long
import tornadofx.setValue

class Offset(offset: Long = 0): ConsumeFrom {

    val offsetProperty: SimpleLongProperty = SimpleLongProperty(offset)
    var offset by offsetProperty

    override val discriminant: String = Companion.discriminant

    override fun toJSON(json: JsonBuilder): Unit = json.run { super.toJSON(this)
        add("offset", offset)
    }

    /**
     * A missing "offset" falls back to 0, matching the constructor default.
     */
    override fun updateModel(json: JsonObject): Unit = json.run { offset =
        long("offset") ?: 0L
    }

    companion object : Discriminable, WithDefaultValue<ConsumeFrom> {
        override val discriminant: String = "offset"

        override fun default(): Offset = Offset()
    }
}

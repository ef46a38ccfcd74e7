/*
 * Holds one long setting for a ConsumeFrom choice in a JavaFX property so UI controls can bind to
 * it. It writes the setting to JSON under the key "x" after whatever the interface's toJSON
 * writes, and reads it back from the same key.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.models.Discriminable
import javafx.beans.property.SimpleLongProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.long
import tornadofx.setValue

class LatestMinusX(offset: Long = 100): ConsumeFrom {

    val offsetProperty: SimpleLongProperty = SimpleLongProperty(offset)
    var offset by offsetProperty

    override val discriminant: String = Companion.discriminant

    override fun toJSON(json: JsonBuilder): Unit = json.run { super.toJSON(this)
        add("x", offset)
    }

    /**
     * A missing "x" falls back to 100, the same value as the constructor default.
     */
    override fun updateModel(json: JsonObject): Unit = json.run { offset =
        long("x") ?: 100L
    }

    companion object : Discriminable, WithDefaultValue<ConsumeFrom> {
        override val discriminant: String = "latest-minus-x"

        override fun default(): LatestMinusX = LatestMinusX()
    }
}

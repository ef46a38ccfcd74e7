/*
 * Stores a value as the Avro settings' fixed text, rendered by toString then indentJson.
 */
package io.alrelin.views.clients

import io.alrelin.indentJson

class AvroFixedSetter(private val ps: ProduceDataSettings): (Any) -> Unit {
    override fun invoke(value: Any) {
        (ps as ProduceDataSettings.AvroDataSettings).fixed = value.toString().indentJson()
    }
}

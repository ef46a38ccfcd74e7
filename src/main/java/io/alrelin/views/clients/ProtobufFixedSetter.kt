/*
 * Stores a generated protobuf value as the protobuf settings' fixed text, using its JSON string
 * reformatted by indentJson.
 */
package io.alrelin.views.clients

import io.alrelin.generation.protobuf.ProtoGen
import io.alrelin.indentJson

class ProtobufFixedSetter(private val ps: ProduceDataSettings): (ProtoGen) -> Unit {
    override fun invoke(value: ProtoGen) {
        (ps as ProduceDataSettings.ProtobufDataSettings).fixed = value.asJsonString().indentJson()
    }
}

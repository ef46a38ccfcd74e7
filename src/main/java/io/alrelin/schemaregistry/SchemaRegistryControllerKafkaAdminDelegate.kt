/*
 * Supplies a KafkaAdminController as a read-only delegated property, looked up in a fixed scope
 * with fixed parameters.
 */
package io.alrelin.schemaregistry

import io.alrelin.controllers.KafkaAdminController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class SchemaRegistryControllerKafkaAdminDelegate(private val overrideScope: Scope, private val params: Map<*, *>): ReadOnlyProperty<Component, KafkaAdminController> {

    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController {
        // The lookup runs on every read, and the owning component is not used.
        return find(overrideScope, params)
    }
}

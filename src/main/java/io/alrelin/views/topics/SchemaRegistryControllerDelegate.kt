/*
 * Read-only delegate for a SchemaRegistryController: every read asks tornadofx find for one in the
 * overriding scope with the stored params, whatever component holds the property.
 */
package io.alrelin.views.topics

import io.alrelin.schemaregistry.SchemaRegistryController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class SchemaRegistryControllerDelegate(private val overrideScope: Scope, private val params: Map<*, Any?>?) :
    ReadOnlyProperty<Component, SchemaRegistryController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): SchemaRegistryController {
        return find(overrideScope, params)
    }
}

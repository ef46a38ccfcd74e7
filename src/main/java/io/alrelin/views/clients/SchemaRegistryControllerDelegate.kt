/*
 * Property delegate for SchemaRegistryController that calls find with its own override scope and
 * params each time the delegated property is read.
 */
package io.alrelin.views.clients

import io.alrelin.schemaregistry.SchemaRegistryController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class SchemaRegistryControllerDelegate(private val overrideScope: Scope, private val params: Map<*, *>)
    : ReadOnlyProperty<Component, SchemaRegistryController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): SchemaRegistryController {
        return find(SchemaRegistryController::class, overrideScope, params)
    }

}

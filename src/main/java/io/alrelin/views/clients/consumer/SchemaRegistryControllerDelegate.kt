/*
 * Lets a Component declare a SchemaRegistryController property whose value comes from TornadoFX
 * find in a given scope.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.schemaregistry.SchemaRegistryController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class SchemaRegistryControllerDelegate(
        private val overrideScope: Scope,
        private val params: Map<String, Any>?
) : ReadOnlyProperty<Component, SchemaRegistryController> {

    /**
     * The property name is ignored, and each read looks up this type with the stored params.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>) =
            find(SchemaRegistryController::class, overrideScope, params)
}

/*
 * Backs a read-only delegated SchemaRegistryController property on a tornadofx Component,
 * resolving it through tornadofx.find in the stored override scope with the stored params.
 */
package io.alrelin.views

import kotlin.properties.ReadOnlyProperty
import tornadofx.Scope

class SchemaRegistryControllerInjector(
        private val overrideScope: Scope,
        private val params: Map<*, *>?
) : ReadOnlyProperty<tornadofx.Component, io.alrelin.schemaregistry.SchemaRegistryController> {
    /**
     * thisRef and property are unused, so every read resolves against the constructor's scope and
     * params rather than the reading component's scope.
     */
    override fun getValue(thisRef: tornadofx.Component, property: kotlin.reflect.KProperty<*>): io.alrelin.schemaregistry.SchemaRegistryController {
        return tornadofx.find(io.alrelin.schemaregistry.SchemaRegistryController::class, overrideScope, params)
    }
}

/*
 * Supplies a SchemaRegistryController through property delegation, looking it up with tornadofx
 * find in the stored scope and params each time the delegated property is read.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.schemaregistry.SchemaRegistryController
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find
import kotlin.properties.ReadOnlyProperty

class CreateSubjectDialogSchemaRegistryControllerDelegate(private val overrideScope: Scope, private val params: Map<*, *>?) : ReadOnlyProperty<Component, SchemaRegistryController> {

    override fun getValue(thisRef: Component, property: KProperty<*>): SchemaRegistryController {
        return find(SchemaRegistryController::class, overrideScope, params)
    }
}

/*
 * Property delegate that, on every read, resolves a KafkaAdminController through TornadoFX find.
 */
package io.alrelin.reassignment

import io.alrelin.controllers.KafkaAdminController
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class KafkaAdminControllerDelegate(
    private val overrideScope: Scope,
    private val params: Map<String, Any>,
) : ReadOnlyProperty<Component, KafkaAdminController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController {
        // Uses the scope and params fixed at construction, not those of thisRef, so each read gets
        // the controller of that scope.
        return find(overrideScope, params)
    }
}

/*
 * Supplies a KafkaAdminController to delegated properties through TornadoFX find, always using the
 * given scope and parameters rather than the owning component's.
 */
package io.alrelin.reassignment

import io.alrelin.controllers.KafkaAdminController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class AdminControllerDelegate(private val overrideScope: Scope, private val params: Map<String, Any?>?) : ReadOnlyProperty<Component, KafkaAdminController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController {
        // Runs on every property read; thisRef and property are unused.
        return find(KafkaAdminController::class, overrideScope, params)
    }
}

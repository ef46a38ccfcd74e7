/*
 * Exposes a KafkaAdminController as a read-only delegated property on a TornadoFX Component,
 * resolving it through a fixed scope and optional parameters.
 */
package io.alrelin.kstreams

import io.alrelin.controllers.KafkaAdminController
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class KafkaAdminInjector(private val overrideScope: Scope, private val params: Map<*, *>?) :
    ReadOnlyProperty<Component, KafkaAdminController> {
    /**
     * Each read calls find again with the stored scope and params; this class keeps no controller
     * of its own.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController {
        return find(KafkaAdminController::class, scope = overrideScope, params = params)
    }
}

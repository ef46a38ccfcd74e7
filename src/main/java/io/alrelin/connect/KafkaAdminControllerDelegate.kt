/*
 * Property delegate that lets a TornadoFX component obtain the admin controller from a fixed
 * scope, optionally passing params.
 */
package io.alrelin.connect

import io.alrelin.controllers.KafkaAdminController
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Resolves the [KafkaAdminController] component from the given scope on every access.
 */
class KafkaAdminControllerDelegate(private val overrideScope: Scope, private val params: Map<*, *>? = null) : ReadOnlyProperty<Component, KafkaAdminController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController {
        // thisRef is ignored, so the owning component's scope plays no part; only overrideScope
        // and params decide the lookup.
        return find(KafkaAdminController::class, overrideScope, params)
    }
}

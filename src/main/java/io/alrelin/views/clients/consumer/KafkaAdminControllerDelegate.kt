/*
 * Delegated property that resolves a KafkaAdminController through TornadoFX find for the host
 * Component.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.controllers.KafkaAdminController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class KafkaAdminControllerDelegate(
        private val overrideScope: Scope,
        private val params: Map<String, Any>?
) : ReadOnlyProperty<Component, KafkaAdminController> {

    /**
     * Each read repeats the lookup in overrideScope with params, which may be null.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>) =
            find(KafkaAdminController::class, overrideScope, params)
}

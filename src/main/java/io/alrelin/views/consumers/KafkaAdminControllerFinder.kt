/*
 * Supplies KafkaAdminController as a read-only delegated property through TornadoFX find, using a
 * fixed scope and params.
 */
package io.alrelin.views.consumers

import io.alrelin.controllers.KafkaAdminController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class KafkaAdminControllerFinder(private val overrideScope: Scope, private val params: Map<*, *>?) :
    ReadOnlyProperty<Component, KafkaAdminController> {
    /**
     * Resolves again on each read and keeps no reference of its own.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController {
        return find(KafkaAdminController::class, overrideScope, params)
    }
}

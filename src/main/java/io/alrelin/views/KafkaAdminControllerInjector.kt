/*
 * Supplies a KafkaAdminController to a tornadofx Component as a read-only delegated property,
 * found by tornadofx.find in the stored override scope with the stored params.
 */
package io.alrelin.views

import kotlin.properties.ReadOnlyProperty
import tornadofx.Scope

class KafkaAdminControllerInjector(
        private val overrideScope: Scope,
        private val params: Map<*, *>?
) : ReadOnlyProperty<tornadofx.Component, io.alrelin.controllers.KafkaAdminController> {
    /**
     * Both arguments are ignored, and the lookup runs again on every read.
     */
    override fun getValue(thisRef: tornadofx.Component, property: kotlin.reflect.KProperty<*>): io.alrelin.controllers.KafkaAdminController {
        return tornadofx.find(io.alrelin.controllers.KafkaAdminController::class, overrideScope, params)
    }
}

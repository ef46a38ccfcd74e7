/*
 * A read-only property delegate that, on every read, looks up a KafkaAdminController with
 * TornadoFX find, using the scope and params that were fixed at construction.
 */
package io.alrelin.brokers

import io.alrelin.controllers.KafkaAdminController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class KafkaAdminControllerDelegate(
    private val overrideScope: Scope,
    private val params: Map<*, *>?
) : ReadOnlyProperty<Component, KafkaAdminController> {

    /**
     * The result is not stored here, so the lookup runs again on each access.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController {
        return find(
            KafkaAdminController::class,
            overrideScope,
            params
        )
    }
}

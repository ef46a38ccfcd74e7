/*
 * Read-only delegate that gets a NotificationController from TornadoFX find, always using the
 * scope and params it was constructed with.
 */
package io.alrelin.brokers

import io.alrelin.notification.NotificationController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class NotificationControllerDelegate(
    private val overrideScope: Scope,
    private val params: Map<*, *>?
) : ReadOnlyProperty<Component, NotificationController> {

    /**
     * No instance is stored; every property read asks find again, and the receiving component is
     * ignored.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): NotificationController {
        return find(
            NotificationController::class,
            overrideScope,
            params
        )
    }
}

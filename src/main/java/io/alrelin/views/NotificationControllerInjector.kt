/*
 * Read-only property delegate that hands a tornadofx Component its NotificationController,
 * resolved through tornadofx.find with the stored override scope and params.
 */
package io.alrelin.views

import kotlin.properties.ReadOnlyProperty
import tornadofx.Scope

class NotificationControllerInjector(
        private val overrideScope: Scope,
        private val params: Map<*, *>?
) : ReadOnlyProperty<tornadofx.Component, io.alrelin.notification.NotificationController> {
    /**
     * A fresh find call is made on every access, and the scope comes only from the constructor,
     * never from thisRef.
     */
    override fun getValue(thisRef: tornadofx.Component, property: kotlin.reflect.KProperty<*>): io.alrelin.notification.NotificationController {
        return tornadofx.find(io.alrelin.notification.NotificationController::class, overrideScope, params)
    }
}

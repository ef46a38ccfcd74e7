/*
 * Looks up the RollingRestartController with TornadoFX find on each access, always in the override
 * scope and with the stored params, not the component's scope.
 */
package io.alrelin.rollingrestart

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class RollingRestartControllerDelegate(val overrideScope: Scope, val params: Map<*, Any>) :
        ReadOnlyProperty<Component, RollingRestartController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): RollingRestartController =
        find(overrideScope, params)
}

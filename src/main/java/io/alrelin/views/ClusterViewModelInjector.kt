/*
 * Hands a tornadofx Component its ClusterViewModel as a read-only delegated property, resolved by
 * tornadofx.find in the fixed override scope with the stored params.
 */
package io.alrelin.views

import kotlin.properties.ReadOnlyProperty
import tornadofx.Scope

class ClusterViewModelInjector(
        private val overrideScope: Scope,
        private val params: Map<*, *>?
) : ReadOnlyProperty<tornadofx.Component, io.alrelin.models.ClusterViewModel> {
    /**
     * Neither thisRef nor property is used, so the owning component's own scope never affects
     * which instance is returned.
     */
    override fun getValue(thisRef: tornadofx.Component, property: kotlin.reflect.KProperty<*>): io.alrelin.models.ClusterViewModel {
        return tornadofx.find(io.alrelin.models.ClusterViewModel::class, overrideScope, params)
    }
}

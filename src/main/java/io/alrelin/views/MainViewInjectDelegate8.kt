/*
 * Delegated read-only property that gives a tornadofx Component its FeatureController, resolved by
 * tornadofx.find in the stored override scope with the stored params.
 */
package io.alrelin.views

import kotlin.properties.ReadOnlyProperty
import tornadofx.Scope

class MainViewInjectDelegate8(
        private val overrideScope: Scope,
        private val params: Map<*, *>?
) : ReadOnlyProperty<tornadofx.Component, io.alrelin.feature.FeatureController> {
    /**
     * thisRef and property play no part, so every read resolves against the same fixed scope.
     */
    override fun getValue(thisRef: tornadofx.Component, property: kotlin.reflect.KProperty<*>): io.alrelin.feature.FeatureController {
        return tornadofx.find(io.alrelin.feature.FeatureController::class, overrideScope, params)
    }
}

/*
 * Lets a tornadofx Component read a ManagedClusterController through a delegated property resolved
 * in a fixed scope rather than the component's own.
 */
package io.alrelin.views.welcome

import io.alrelin.controllers.ManagedClusterController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class WelcomeScreenViewManagedClusterControllerDelegate(private val overrideScope: Scope, private val params: Map<*, *>?) :
    ReadOnlyProperty<Component, ManagedClusterController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): ManagedClusterController {
        // Nothing is stored here, so every property read repeats the find lookup with the same
        // scope and params.
        return find<ManagedClusterController>(overrideScope, params)
    }
}

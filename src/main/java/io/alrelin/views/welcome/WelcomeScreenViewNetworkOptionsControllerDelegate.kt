/*
 * Lets a tornadofx Component read a NetworkOptionsController through a delegated property resolved
 * in a fixed scope rather than the component's own.
 */
package io.alrelin.views.welcome

import io.alrelin.controllers.NetworkOptionsController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class WelcomeScreenViewNetworkOptionsControllerDelegate(
    private val overrideScope: Scope,
    private val params: Map<*, *>?,
) :
    ReadOnlyProperty<Component, NetworkOptionsController> {
    override fun getValue(
        thisRef: Component,
        property: KProperty<*>,
    ): NetworkOptionsController {
        // Each read performs a fresh find with the stored scope and optional params; neither
        // thisRef nor property affects the result.
        return find<NetworkOptionsController>(overrideScope, params)
    }
}

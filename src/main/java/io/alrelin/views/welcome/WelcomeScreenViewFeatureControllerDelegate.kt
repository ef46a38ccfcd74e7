/*
 * Lets a tornadofx Component read a FeatureController through a delegated property resolved in a
 * fixed scope rather than the component's own.
 */
package io.alrelin.views.welcome

import io.alrelin.feature.FeatureController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class WelcomeScreenViewFeatureControllerDelegate(
    private val overrideScope: Scope,
    private val params: Map<*, *>?,
) :
    ReadOnlyProperty<Component, FeatureController> {
    override fun getValue(
        thisRef: Component,
        property: KProperty<*>,
    ): FeatureController {
        // Holds no cached value: each read calls find again with the stored scope and params, and
        // thisRef is ignored.
        return find<FeatureController>(overrideScope, params)
    }
}

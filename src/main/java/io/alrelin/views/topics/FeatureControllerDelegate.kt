/*
 * Delegates a FeatureController property to tornadofx find, calling it on every read with the
 * scope and params given to the constructor; the reading component plays no part.
 */
package io.alrelin.views.topics

import io.alrelin.feature.FeatureController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class FeatureControllerDelegate(private val overrideScope: Scope, private val params: Map<*, Any?>?) :
    ReadOnlyProperty<Component, FeatureController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): FeatureController {
        return find(overrideScope, params)
    }
}

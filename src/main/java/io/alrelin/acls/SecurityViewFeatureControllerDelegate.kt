/*
 * Backs a property with a FeatureController lookup: every read calls tornadofx find with the
 * stored scope and params, so the delegate itself holds no instance.
 */
package io.alrelin.acls

import io.alrelin.feature.FeatureController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class SecurityViewFeatureControllerDelegate(val overrideScope: Scope, val params: Map<*, *>?): ReadOnlyProperty<Component, FeatureController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): FeatureController = find(FeatureController::class, overrideScope, params)
}

package io.alrelin.ksqldb

import io.alrelin.feature.FeatureController
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that resolves the FeatureController through the tornadofx find call using the
 * given scope and params, which may both be null.
 */
class FeatureControllerDelegate(private val overrideScope: Scope?, private val params: Map<String, Any?>?) :
    ReadOnlyProperty<Component, FeatureController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): FeatureController {
        // Resolved on every read rather than cached, so each access goes through find again.
        return find(FeatureController::class, overrideScope, params)
    }
}

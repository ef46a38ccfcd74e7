package io.alrelin.ksqldb

import io.alrelin.feature.FeatureController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.FX
import tornadofx.Scope
import tornadofx.find

/**
 * Looks up the controller in the given scope (the default scope when null) with these params on
 * every read. This delegate caches nothing.
 */
class FeatureControllerDelegate(
    private val overrideScope: Scope?,
    private val params: Map<*, Any?>?
) : ReadOnlyProperty<Component, FeatureController> {

    override fun getValue(thisRef: Component, property: KProperty<*>): FeatureController {
        return find(FeatureController::class, overrideScope ?: FX.defaultScope, params)
    }

}

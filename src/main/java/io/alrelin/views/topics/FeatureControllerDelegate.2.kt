package io.alrelin.views.topics

import io.alrelin.feature.FeatureController

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

/**
 * Resolves FeatureController through find on every property read, using overrideScope and params.
 */
class FeatureControllerDelegate(private val overrideScope: Scope, private val params: Map<*, *>?) :
    ReadOnlyProperty<Component, FeatureController> {
    override fun getValue(thisRef: Component, property: KProperty<*>) =
        find<FeatureController>(overrideScope, params)
}

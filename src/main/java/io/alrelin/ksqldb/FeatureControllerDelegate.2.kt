package io.alrelin.ksqldb

import io.alrelin.feature.FeatureController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class FeatureControllerDelegate(
    private val overrideScope: Scope, private val params: Map<*, *>
) : ReadOnlyProperty<Component, FeatureController> {
    /**
     * Every read resolves the FeatureController through find in the fixed override scope, passing
     * the stored params each time.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): FeatureController {
        return find(overrideScope, params)
    }
}

/*
 * Property delegate that gives a Component the KsqlDbController found in a fixed scope with fixed
 * params.
 */
package io.alrelin.ksqldb

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class KsqlDbControllerDelegate(
    private val overrideScope: Scope,
    private val params: Map<*, Any?>?
) : ReadOnlyProperty<Component, KsqlDbController> {

    override fun getValue(thisRef: Component, property: KProperty<*>): KsqlDbController {
        // The lookup runs again on every read.
        return find(overrideScope, params)
    }
}

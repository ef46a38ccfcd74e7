package io.alrelin.ksqldb

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class KsqlDbControllerDelegate(
    private val overrideScope: Scope, private val params: Map<*, *>
) : ReadOnlyProperty<Component, KsqlDbController> {
    /**
     * Looks the controller up again on every read, always in the given scope with the given
     * params.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): KsqlDbController {
        return find(overrideScope, params)
    }
}

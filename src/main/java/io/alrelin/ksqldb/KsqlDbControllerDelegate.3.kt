package io.alrelin.ksqldb

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

/**
 * Resolves KsqlDbController in the override scope on each access, passing the given params along.
 */
class KsqlDbControllerDelegate(private val overrideScope: Scope, private val params: Map<*, Any?>?) : ReadOnlyProperty<Component, KsqlDbController> {

    override fun getValue(thisRef: Component, property: KProperty<*>) = find<KsqlDbController>(overrideScope, params)

}

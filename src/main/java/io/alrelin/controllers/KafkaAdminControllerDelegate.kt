/*
 * A read-only property delegate that yields a KafkaAdminController. Each read of the delegated
 * property calls TornadoFX find with the scope and parameters given at construction. The owning
 * component and the property itself are not consulted.
 */
package io.alrelin.controllers

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class KafkaAdminControllerDelegate(private val overrideScope: Scope, private val params: Map<*, *>) : ReadOnlyProperty<Component, KafkaAdminController> {

    override fun getValue(
            thisRef: Component,
            property: KProperty<*>
    ): KafkaAdminController {
        return find(
                overrideScope,
                params
        )
    }
}

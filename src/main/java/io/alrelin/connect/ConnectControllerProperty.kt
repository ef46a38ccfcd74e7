/*
 * Property delegate that resolves a ConnectController through TornadoFX find, using the scope and
 * params fixed at construction.
 */
package io.alrelin.connect

import tornadofx.Component
import tornadofx.Scope
import tornadofx.find
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ConnectControllerProperty(private val overrideScope: Scope, private val params: Map<*,*>?):  ReadOnlyProperty<Component, ConnectController> {
    /**
     * Runs find on every read, ignoring the owning component and the property.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): ConnectController = find(overrideScope, params)
}

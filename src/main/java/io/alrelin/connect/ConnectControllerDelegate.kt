/*
 * Delegated property that resolves a ConnectController through TornadoFX find, using the scope and
 * params fixed at construction.
 */
package io.alrelin.connect

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class ConnectControllerDelegate(private val overrideScope: Scope, private val params: Map<*, Any?>?)
    : ReadOnlyProperty<Component, ConnectController> {

    override fun getValue(thisRef: Component, property: KProperty<*>): ConnectController {
        // The component and property are ignored, and the lookup runs again on every read.
        return find<ConnectController>(overrideScope, params)
    }

}

/*
 * Property delegate that resolves an InfoBlocksController through TornadoFX find, using the scope
 * and params fixed at construction.
 */
package io.alrelin.connect

import io.alrelin.controllers.InfoBlocksController
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class InfoBlocksControllerProperty(private val overrideScope: Scope, private val params: Map<*,*>?):  ReadOnlyProperty<Component, InfoBlocksController> {
    /**
     * The type passed to find is inferred from this return type, and the owner component plays no
     * part.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): InfoBlocksController = find(overrideScope, params)
}

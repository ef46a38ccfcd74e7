/*
 * Supplies InfoBlocksController as a read-only delegated property through TornadoFX find, using a
 * fixed scope and params.
 */
package io.alrelin.views.consumers

import io.alrelin.controllers.InfoBlocksController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class InfoBlocksControllerFinder(private val overrideScope: Scope, private val params: Map<*, *>?) :
    ReadOnlyProperty<Component, InfoBlocksController> {
    /**
     * Resolves again on each read and keeps no reference of its own.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): InfoBlocksController {
        return find(InfoBlocksController::class, overrideScope, params)
    }
}

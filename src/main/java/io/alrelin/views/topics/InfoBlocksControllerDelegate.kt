/*
 * Supplies an InfoBlocksController as a read-only delegated property by calling TornadoFX find
 * with the fixed overrideScope and the optional params map.
 */
package io.alrelin.views.topics

import io.alrelin.controllers.InfoBlocksController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

internal class InfoBlocksControllerDelegate(private val overrideScope: Scope, private val params: Map<*, *>?) : ReadOnlyProperty<Component, InfoBlocksController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): InfoBlocksController {
        // The lookup runs again on every read of the delegated property; no result is stored here.
        return find(InfoBlocksController::class, overrideScope, params)
    }
}

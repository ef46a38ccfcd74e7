/*
 * Gives a Component an InfoBlocksController property by delegation. Each read calls find with the
 * override scope, or FX.defaultScope when that is null, and forwards params.
 */
package io.alrelin.kstreams

import io.alrelin.controllers.InfoBlocksController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.FX
import tornadofx.Scope
import tornadofx.find

class InfoBlocksControllerDelegate(private val overrideScope: Scope?, private val params: Map<*, *>?) : ReadOnlyProperty<Component, InfoBlocksController> {
    override fun getValue(thisRef: Component, property: KProperty<*>) = find(InfoBlocksController::class, overrideScope ?: FX.defaultScope, params)
}

/*
 * Backs a property with an InfoBlocksController lookup: every read calls tornadofx find with the
 * stored scope and params, so the delegate itself holds no instance.
 */
package io.alrelin.acls

import io.alrelin.controllers.InfoBlocksController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class SecurityViewInfoBlocksControllerDelegate(val overrideScope: Scope, val params: Map<*, *>?): ReadOnlyProperty<Component, InfoBlocksController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): InfoBlocksController = find(InfoBlocksController::class, overrideScope, params)
}

/*
 * Acts as a read-only property delegate that calls TornadoFX's find for InfoBlocksController,
 * using a fixed scope and fixed parameters. It makes this call on every read and ignores the
 * owning component and the property.
 */
package io.alrelin.ksqldb

import io.alrelin.controllers.InfoBlocksController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class InfoBlocksControllerDelegate(private val overrideScope: Scope, private val params: Map<*, Any?>?) : ReadOnlyProperty<Component, InfoBlocksController> {

    override fun getValue(thisRef: Component, property: KProperty<*>) = find<InfoBlocksController>(overrideScope, params)

}

/*
 * Read-only delegate that returns the InfoBlocksController found through TornadoFX find in the
 * scope and with the params given when the delegate was made.
 */
package io.alrelin.brokers

import io.alrelin.controllers.InfoBlocksController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class InfoBlocksControllerDelegate(
    private val overrideScope: Scope,
    private val params: Map<*, *>?
) : ReadOnlyProperty<Component, InfoBlocksController> {

    /**
     * Each access repeats the lookup; the owning component and the property metadata play no part
     * in the result.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): InfoBlocksController {
        return find(
            InfoBlocksController::class,
            overrideScope,
            params
        )
    }
}

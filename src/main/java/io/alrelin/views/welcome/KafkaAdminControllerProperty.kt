/*
 * Read-only delegate that resolves KafkaAdminController through TornadoFX find with the given
 * override scope and params each time it is read, and holds no reference between reads.
 */
package io.alrelin.views.welcome

import io.alrelin.controllers.KafkaAdminController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class KafkaAdminControllerProperty(private val overrideScope: Scope, private val params: Map<*, *>) : ReadOnlyProperty<Component, KafkaAdminController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController {
        return find(KafkaAdminController::class, overrideScope, params)
    }
}

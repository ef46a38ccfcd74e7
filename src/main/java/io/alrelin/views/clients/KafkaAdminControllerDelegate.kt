/*
 * Property delegate that calls find for KafkaAdminController with a fixed scope and parameters on
 * every read, ignoring the component it is declared on.
 */
package io.alrelin.views.clients

import io.alrelin.controllers.KafkaAdminController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class KafkaAdminControllerDelegate(
    private val overrideScope: Scope,
    private val params: Map<*, *>
) : ReadOnlyProperty<Component, KafkaAdminController> {
    override fun getValue(thisRef: Component, property: KProperty<*>) =
        find(KafkaAdminController::class, overrideScope, params)
}

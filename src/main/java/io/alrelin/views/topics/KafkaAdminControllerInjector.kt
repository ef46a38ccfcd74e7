/*
 * Property delegate that resolves the KafkaAdminController in a fixed scope with fixed params,
 * without using the owning component's own scope.
 */
package io.alrelin.views.topics

import io.alrelin.controllers.KafkaAdminController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class KafkaAdminControllerInjector(private val overrideScope: Scope, private val params: Map<*, *>?) : ReadOnlyProperty<Component, KafkaAdminController> {

    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController {
        // The lookup runs on every read, because the delegate stores no result itself.
        return find(KafkaAdminController::class, overrideScope, params)
    }
}

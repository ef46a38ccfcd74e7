package io.alrelin.views.clients

import io.alrelin.controllers.KafkaAdminController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

/**
 * Delegate that looks up the Kafka admin controller in the given scope on every access, passing
 * the given params.
 */
class KafkaAdminControllerDelegate(private val overrideScope: Scope, private val params: Map<*, *>)
    : ReadOnlyProperty<Component, KafkaAdminController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController {
        return find(KafkaAdminController::class, overrideScope, params)
    }

}

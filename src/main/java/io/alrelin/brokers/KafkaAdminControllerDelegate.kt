package io.alrelin.brokers

import io.alrelin.controllers.KafkaAdminController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

/**
 * Each read calls find again with the given scope and params, so the result is never cached in the
 * delegate.
 */
class KafkaAdminControllerDelegate(val overrideScope: Scope, val params: Map<*, *>) : ReadOnlyProperty<Component, KafkaAdminController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController {
        return find(overrideScope, params)
    }
}

package io.alrelin.brokers

import io.alrelin.controllers.KafkaAdminController

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

/**
 * The controller is looked up on every property read, not cached, always in overrideScope with
 * params.
 */
class KafkaAdminControllerDelegate(private val overrideScope: Scope, private val params: Map<String, Any?>): ReadOnlyProperty<Component, KafkaAdminController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController {
        return find<KafkaAdminController>(overrideScope, params)
    }
}

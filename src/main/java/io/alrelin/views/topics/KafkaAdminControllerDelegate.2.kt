package io.alrelin.views.topics

import io.alrelin.controllers.KafkaAdminController

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

/**
 * Looks up KafkaAdminController on every read, using the given scope and params, so the value is
 * never cached.
 */
class KafkaAdminControllerDelegate(private val overrideScope: Scope, private val params: Map<*, *>?) :
    ReadOnlyProperty<Component, KafkaAdminController> {
    override fun getValue(thisRef: Component, property: KProperty<*>) =
        find<KafkaAdminController>(overrideScope, params)
}

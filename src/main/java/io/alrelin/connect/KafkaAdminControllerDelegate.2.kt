package io.alrelin.connect

import io.alrelin.controllers.KafkaAdminController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

/**
 * Property delegate that looks up KafkaAdminController in the given scope, with params, on every
 * read; nothing is cached here.
 */
class KafkaAdminControllerDelegate(private val overrideScope: Scope, private val params: Map<*, Any?>?)
    : ReadOnlyProperty<Component, KafkaAdminController> {

    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController {
        return find<KafkaAdminController>(overrideScope, params)
    }

}

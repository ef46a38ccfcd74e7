/*
 * Resolves a KafkaAdminController through tornadofx find each time the delegated property is read,
 * using only the constructor's scope and params, not the reading component.
 */
package io.alrelin.views.topics

import io.alrelin.controllers.KafkaAdminController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class KafkaAdminControllerDelegate(private val overrideScope: Scope, private val params: Map<*, Any?>?) :
    ReadOnlyProperty<Component, KafkaAdminController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController {
        return find(overrideScope, params)
    }
}

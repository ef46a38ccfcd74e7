/*
 * Provides a KafkaAdminController to a component by calling TornadoFX find with a fixed scope and
 * params on every read, ignoring the owning component's own scope.
 */
package io.alrelin.rollingrestart

import io.alrelin.controllers.KafkaAdminController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class KafkaAdminControllerDelegate(val overrideScope: Scope, val params: Map<*, Any>) :
    ReadOnlyProperty<Component, KafkaAdminController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController =
        find(overrideScope, params)
}

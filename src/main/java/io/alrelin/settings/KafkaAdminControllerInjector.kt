/*
 * Property delegate that returns a KafkaAdminController from TornadoFX find, using the scope and
 * params given at construction instead of the owning component's scope.
 */
package io.alrelin.settings

import io.alrelin.controllers.KafkaAdminController

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class KafkaAdminControllerInjector(
    private val overrideScope: Scope,
    private val params: Map<String, Any?>
): ReadOnlyProperty<Component, KafkaAdminController> {
    /**
     * Each read repeats the lookup and ignores the delegating component.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController =
        find<KafkaAdminController>(overrideScope, params)
}

/*
 * Property delegate that resolves a KafkaAdminController through TornadoFX find, using the scope
 * and params fixed at construction.
 */
package io.alrelin.connect

import io.alrelin.controllers.KafkaAdminController
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class KafkaAdminControllerProperty(private val overrideScope: Scope, private val params: Map<*,*>?):  ReadOnlyProperty<Component, KafkaAdminController> {
    /**
     * Every read performs the lookup again rather than storing the result in this delegate.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController = find(overrideScope, params)
}

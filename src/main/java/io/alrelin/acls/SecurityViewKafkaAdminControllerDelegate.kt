/*
 * Backs a property with a KafkaAdminController lookup: every read calls tornadofx find with the
 * stored scope and params, so the delegate itself holds no instance.
 */
package io.alrelin.acls

import io.alrelin.controllers.KafkaAdminController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class SecurityViewKafkaAdminControllerDelegate(val overrideScope: Scope, val params: Map<*, *>?): ReadOnlyProperty<Component, KafkaAdminController> {
    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController = find(KafkaAdminController::class, overrideScope, params)
}

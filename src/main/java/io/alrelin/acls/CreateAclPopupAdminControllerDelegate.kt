/*
 * Supplies the popup's KafkaAdminController as a read-only property by running find with the scope
 * and params given at construction; the owning component is not used.
 */
package io.alrelin.acls

import io.alrelin.controllers.KafkaAdminController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class CreateAclPopupAdminControllerDelegate(
        private val overrideScope: Scope,
        private val params: Map<String, Any?>
) : ReadOnlyProperty<Component, KafkaAdminController> {
    /**
     * Runs on every property read, so the lookup happens each time rather than being cached here.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>) =
            find<KafkaAdminController>(overrideScope, params)
}

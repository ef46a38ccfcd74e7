/*
 * Same lookup pattern for KafkaAdminController: each property read calls find with the stored
 * overrideScope and params and ignores the owning component.
 */
package io.alrelin.views.consumers

import io.alrelin.controllers.KafkaAdminController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class KafkaAdminControllerDelegate(val overrideScope: Scope, val params: Map<String, Any?>): ReadOnlyProperty<Component, KafkaAdminController> {

  override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController {
    return find<KafkaAdminController>(overrideScope, params)
  }
}

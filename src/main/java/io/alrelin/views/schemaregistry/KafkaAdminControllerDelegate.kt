/*
 * A read-only property delegate that supplies a KafkaAdminController from TornadoFX's find, bound
 * to the scope and parameters given at construction.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.controllers.KafkaAdminController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class KafkaAdminControllerDelegate(overrideScope: Scope, params: Map<*, Any>?) : ReadOnlyProperty<Component, KafkaAdminController> {
  private val overrideScope: Scope = overrideScope
  private val params: Map<*, Any>? = params
   override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController {
    // The result is looked up on each read, and neither thisRef nor property affects it.
    return find(KafkaAdminController::class, overrideScope, params)
  }
}

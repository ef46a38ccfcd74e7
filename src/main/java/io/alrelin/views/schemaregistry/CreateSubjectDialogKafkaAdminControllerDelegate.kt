/*
 * Supplies a KafkaAdminController through property delegation, looking it up with tornadofx find
 * in the stored scope and params each time the delegated property is read.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.controllers.KafkaAdminController
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find
import kotlin.properties.ReadOnlyProperty

class CreateSubjectDialogKafkaAdminControllerDelegate(private val overrideScope: Scope, private val params: Map<*, *>?) : ReadOnlyProperty<Component, KafkaAdminController> {

    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController {
        return find(KafkaAdminController::class, overrideScope, params)
    }
}

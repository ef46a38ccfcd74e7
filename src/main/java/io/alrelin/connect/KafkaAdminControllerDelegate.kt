package io.alrelin.connect

import io.alrelin.controllers.KafkaAdminController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class KafkaAdminControllerDelegate(
    private val overrideScope: Scope,
    private val params: Map<String, Any> ) : ReadOnlyProperty<Component, KafkaAdminController> {

    /**
     * Every read calls find with the stored scope and params, so the controller is looked up on
     * each access rather than cached here.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController {
        return find(overrideScope, params)
    }

}

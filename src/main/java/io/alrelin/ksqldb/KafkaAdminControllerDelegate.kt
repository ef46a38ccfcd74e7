/*
 * Supplies a KafkaAdminController as a read-only delegated property, fetched from TornadoFX with a
 * fixed scope and params.
 */
package io.alrelin.ksqldb

import io.alrelin.controllers.KafkaAdminController
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class KafkaAdminControllerDelegate(
    private val overrideScope: Scope,
    private val params: Map<String, Any?>
) : ReadOnlyProperty<Component, KafkaAdminController> {

    override fun getValue(thisRef: Component, property: KProperty<*>): KafkaAdminController {
        // Looks it up again on every read, so nothing is cached here.
        return find(overrideScope, params)
    }

}

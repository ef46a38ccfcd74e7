/*
 * Lets a component obtain its ClusterConfigurationController by property delegation, resolving it
 * through TornadoFX find in a fixed scope with optional parameters.
 */
package io.alrelin.views.topics

import io.alrelin.controllers.ClusterConfigurationController

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class ClusterConfigurationControllerDelegate(private val overrideScope: Scope, private val params: Map<*, *>?) :
    ReadOnlyProperty<Component, ClusterConfigurationController> {
    /**
     * The lookup runs on every read, because this delegate keeps no cached instance.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>) =
        find<ClusterConfigurationController>(overrideScope, params)
}

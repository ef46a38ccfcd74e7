/*
 * Read-only delegate that supplies a ClustersModel by calling TornadoFX find with the stored scope
 * and params on every read, so there is no cached reference.
 */
package io.alrelin.views.welcome

import io.alrelin.models.ClustersModel
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class ClustersModelProperty(private val overrideScope: Scope, private val params: Map<*, *>) : ReadOnlyProperty<Component, ClustersModel> {
    override fun getValue(thisRef: Component, property: KProperty<*>): ClustersModel {
        return find(ClustersModel::class, overrideScope, params)
    }
}

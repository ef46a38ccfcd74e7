/*
 * Backs a read-only delegated ClustersModel property on a tornadofx Component, resolving the model
 * through tornadofx.find in the stored override scope with the stored params.
 */
package io.alrelin.views

import kotlin.properties.ReadOnlyProperty
import tornadofx.Scope

class ClustersModelInjector(
        private val overrideScope: Scope,
        private val params: Map<*, *>?
) : ReadOnlyProperty<tornadofx.Component, io.alrelin.models.ClustersModel> {
    /**
     * The lookup is repeated on every read, and the caller's scope is ignored.
     */
    override fun getValue(thisRef: tornadofx.Component, property: kotlin.reflect.KProperty<*>): io.alrelin.models.ClustersModel {
        return tornadofx.find(io.alrelin.models.ClustersModel::class, overrideScope, params)
    }
}

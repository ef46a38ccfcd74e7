/*
 * Property delegate that hands a component the ClusterViewModel that tornadofx find resolves from
 * the scope and params fixed at construction, ignoring which component reads it.
 */
package io.alrelin.views.topics

import io.alrelin.models.ClusterViewModel
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class ClusterViewModelDelegate(private val overrideScope: Scope, private val params: Map<*, Any?>?) :
    ReadOnlyProperty<Component, ClusterViewModel> {
    override fun getValue(thisRef: Component, property: KProperty<*>): ClusterViewModel {
        return find(overrideScope, params)
    }
}

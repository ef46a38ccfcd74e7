package io.alrelin.views.topics

import io.alrelin.models.ClusterViewModel
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

/**
 * Resolves the view model from the override scope rather than the owner's scope, on every property
 * access.
 */
internal class ClusterViewModelDelegate(private val overrideScope: Scope, private val params: Map<*, *>?) : ReadOnlyProperty<Component, ClusterViewModel> {
    override fun getValue(thisRef: Component, property: KProperty<*>): ClusterViewModel {
        return find(ClusterViewModel::class, overrideScope, params)
    }
}

/*
 * Backs a read-only property with the PluginsResourcesKotlinLive found in a fixed scope, not the
 * owning component's scope.
 */
package io.alrelin.connect

import io.alrelin.plugins.PluginsResourcesKotlinLive
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Resolves the [PluginsResourcesKotlinLive] component from the given scope on every access.
 */
class PluginsResourcesKotlinLiveDelegate(private val overrideScope: Scope, private val params: Map<*, *>? = null) : ReadOnlyProperty<Component, PluginsResourcesKotlinLive> {
    override fun getValue(thisRef: Component, property: KProperty<*>): PluginsResourcesKotlinLive {
        // The params map, possibly null, is passed to find unchanged; thisRef and property are
        // unused.
        return find(PluginsResourcesKotlinLive::class, overrideScope, params)
    }
}

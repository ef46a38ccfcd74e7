/*
 * Resolves a PluginsResourcesKotlinLive through TornadoFX find each time the delegated property is
 * read, using the scope and params fixed at construction.
 */
package io.alrelin.views.clients

import io.alrelin.plugins.PluginsResourcesKotlinLive
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

class InjectPluginsResourcesKotlinLive(
    private val overrideScope: Scope,
    private val params: Map<Any, Any>?
) : ReadOnlyProperty<Component, PluginsResourcesKotlinLive> {

    override fun getValue(thisRef: Component, property: KProperty<*>): PluginsResourcesKotlinLive {
        // Nothing is cached in this delegate, so every read repeats the lookup.
        return find(PluginsResourcesKotlinLive::class, overrideScope, params)
    }
}

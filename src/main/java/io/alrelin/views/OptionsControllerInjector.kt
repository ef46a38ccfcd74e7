package io.alrelin.views

import kotlin.properties.ReadOnlyProperty
import tornadofx.Scope

/**
 * Resolves the AlrelinOptionsController through tornadofx.find on every read, using the fixed
 * scope and params rather than the caller's scope.
 */
class OptionsControllerInjector(
        private val overrideScope: Scope,
        private val params: Map<*, *>?
) : ReadOnlyProperty<tornadofx.Component, io.alrelin.controllers.AlrelinOptionsController> {
    /**
     * MainView's optionsController delegates here with its own scope and null params, so every
     * read repeats the lookup.
     */
    override fun getValue(thisRef: tornadofx.Component, property: kotlin.reflect.KProperty<*>): io.alrelin.controllers.AlrelinOptionsController {
        return tornadofx.find(io.alrelin.controllers.AlrelinOptionsController::class, overrideScope, params)
    }
}

package io.alrelin

import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

/**
 * Looks up the component only when invoked, using the given scope and params.
 */
class LazyInjectComponent(
    private val overrideScope: Scope,
    private val params: Map<*, Any?>?,
) : () -> Component {
    override fun invoke(): Component = find(Component::class, overrideScope, params)
}

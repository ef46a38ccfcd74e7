package io.alrelin

import kotlin.reflect.KClass
import tornadofx.Component
import tornadofx.Scope
import tornadofx.find

/**
 * Looks up the component of the given type only when invoked, using the given scope and params.
 */
class LazyInjectComponent<T : Component>(
    private val type: KClass<T>,
    private val overrideScope: Scope,
    private val params: Map<*, Any?>?,
) : () -> T {
    override fun invoke(): T = find(type, overrideScope, params)
}

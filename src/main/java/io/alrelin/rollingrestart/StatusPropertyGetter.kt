/*
 * Returns a RestartingNode's status property itself, not its current value.
 */
package io.alrelin.rollingrestart

object StatusPropertyGetter : (RestartingNode) -> Any? {
    override fun invoke(it: RestartingNode): Any? {
        return it.statusProperty
    }
}

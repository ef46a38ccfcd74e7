/*
 * Returns a RestartingNode's isWorking property itself, not its current value.
 */
package io.alrelin.rollingrestart

object WorkingPropertyGetter : (RestartingNode) -> Any? {
    override fun invoke(it: RestartingNode): Any? {
        return it.isWorkingProperty
    }
}

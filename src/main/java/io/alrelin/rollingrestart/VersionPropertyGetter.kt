/*
 * Returns a RestartingNode's version property itself, not its current value.
 */
package io.alrelin.rollingrestart

object VersionPropertyGetter : (RestartingNode) -> Any? {
    override fun invoke(it: RestartingNode): Any? {
        return it.versionProperty
    }
}

/*
 * Returns a RestartingNode's under-replicated partitions property itself, not its current value.
 */
package io.alrelin.rollingrestart

object UnderReplicatedPropertyGetter : (RestartingNode) -> Any? {
    override fun invoke(it: RestartingNode): Any? {
        return it.underReplicatedPartitionsProperty
    }
}

/*
 * Reads a restarting node's underReplicatedPartitionsProperty and returns it untyped, as Any?.
 */
package io.alrelin.rollingrestart

private object NodeUrpPropertySelector {
    fun get(node: RestartingNode): Any? {
        return node.underReplicatedPartitionsProperty
    }
}

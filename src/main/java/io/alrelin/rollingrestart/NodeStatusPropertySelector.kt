/*
 * Reads a restarting node's status property and returns it untyped, as Any?.
 */
package io.alrelin.rollingrestart

private object NodeStatusPropertySelector {
    fun get(node: RestartingNode): Any? {
        return node.statusProperty
    }
}

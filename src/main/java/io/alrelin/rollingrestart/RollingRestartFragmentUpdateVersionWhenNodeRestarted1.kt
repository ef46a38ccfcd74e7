package io.alrelin.rollingrestart

private object RollingRestartFragmentUpdateVersionWhenNodeRestarted1 {
    /**
     * Selects the node's status property, so it can be observed for restarts.
     */
    fun get(node: RestartingNode): Any? {
        return node.statusProperty
    }
}

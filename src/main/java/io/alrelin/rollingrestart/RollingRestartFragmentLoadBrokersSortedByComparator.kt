package io.alrelin.rollingrestart

/**
 * Orders the brokers to restart by their controller flag, false before true, so the controller
 * broker is restarted last; the others keep their order.
 */
internal class RollingRestartFragmentLoadBrokersSortedByComparator : Comparator<RestartingNode> {
    /**
     * Equal flags compare as 0; the others keep their order only when the sort is stable.
     */
    override fun compare(a: RestartingNode, b: RestartingNode): Int =
        compareValues(a.node.controller, b.node.controller)
}

/*
 * Replaces the fragment's node list with the restarting nodes, ordered by the brokers-sort
 * comparator.
 */
package io.alrelin.rollingrestart

internal class RollingRestartFragmentLoadBrokersSort(
    private val fragment: RollingRestartFragment,
    private val restartingNodes: List<RestartingNode>
) {

    operator fun invoke(): Boolean {
        return fragment.nodes.setAll(restartingNodes.sortedWith(RollingRestartFragmentLoadBrokersSortedByComparator()))
    }
}

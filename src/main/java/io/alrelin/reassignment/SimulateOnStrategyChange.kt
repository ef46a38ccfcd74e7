/*
 * Reruns the strategy simulation on any strategy change, a null one included.
 */
package io.alrelin.reassignment

private class SimulateOnStrategyChange(private val fragment: TopicReassignmentFragment) : (ReassignStrategy?) -> Unit {
    override fun invoke(strategy: ReassignStrategy?) {
        fragment.simulateStrategy()
    }
}

/*
 * Reruns the strategy simulation on any Int change, ignoring the value.
 */
package io.alrelin.reassignment

private class SimulateOnIntChange(private val fragment: TopicReassignmentFragment) : (Int) -> Unit {
    override fun invoke(int: Int) {
        fragment.simulateStrategy()
    }
}

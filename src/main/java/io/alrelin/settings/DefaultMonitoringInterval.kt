/*
 * Supplies a constant default monitoring interval, the integer 1.
 */
package io.alrelin.settings

object DefaultMonitoringInterval : () -> Int {
    override fun invoke(): Int = 1
}

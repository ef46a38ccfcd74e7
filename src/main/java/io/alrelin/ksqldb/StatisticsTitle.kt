/*
 * Builds the tab title from a count; null gives "Statistics (null)".
 */
package io.alrelin.ksqldb

object StatisticsTitle : (Number?) -> String {
    override fun invoke(arg: Number?): String {
        return "Statistics ($arg)"
    }
}

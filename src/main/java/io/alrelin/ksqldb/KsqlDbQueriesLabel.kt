/*
 * Builds the ACTIONS menu label from a count, showing 0 when null.
 */
package io.alrelin.ksqldb

object KsqlDbQueriesLabel : (Number?) -> String? {
    override fun invoke(it: Number?) = "ACTIONS (${it ?: 0})"
}

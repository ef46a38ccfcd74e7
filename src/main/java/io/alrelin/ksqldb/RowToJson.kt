/*
 * Turns one ksqlDB client row into a JSON object string for saving the results.
 */
package io.alrelin.ksqldb

import io.confluent.ksql.api.client.Row

class RowToJson : (Row) -> CharSequence {
    override fun invoke(row: Row): CharSequence = row.asObject().toJsonString()
}

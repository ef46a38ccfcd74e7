package io.alrelin.ksqldb

import io.alrelin.kjavafx.KUnion
import io.confluent.ksql.api.client.Row

internal object RowValueLambda : (Int, Row?, KUnion<String>) -> KUnion<String> {

    /**
     * Find the value for a given key and a given row in the table
     */
    override fun invoke(index: Int, row: Row?, column: KUnion<String>): KUnion<String> =
        KUnion.Raw(
            row?.getValue(column.value())?.toString() ?: ""
        )

}

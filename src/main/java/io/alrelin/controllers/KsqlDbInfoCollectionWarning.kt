/*
 * Produces the KsqlDB collection limit warning from the stream count it receives plus the current
 * table count held in the tables property.
 */
package io.alrelin.controllers

import io.alrelin.feature.Limit
import javafx.beans.property.SimpleObjectProperty

internal class KsqlDbInfoCollectionWarning(private val collectionLimit: Limit,
                                          private val tables: SimpleObjectProperty<Int>): (Int?) -> String? {
    override fun invoke(p1: Int?): String? {
        // Streams and tables are summed, with a null table value counting as 0; for example, 8
        // streams and 3 tables checks 11. A null argument or a plan that is not Limited gives
        // null.
        return if (p1 != null && collectionLimit is Limit.Limited && collectionLimit.isLimitReached(p1 + (tables.value ?: 0)))
            "Your plan is restricted to ${collectionLimit.limit} KsqlDB collections (tables and streams). Extra collections will be ignored."
        else null
    }
}

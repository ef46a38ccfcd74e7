/*
 * Checks whether a stream or table item's name or topic matches the search text; empty text
 * matches all.
 */
package io.alrelin.ksqldb

import io.alrelin.smartContains

object FilteredStreamOrTableQueriesPredicate {
    operator fun invoke(query: String, it: KsqlDbStreamOrTableFX): Boolean {
        return query.isEmpty() ||
            it.name.smartContains(query) ||
            it.topic.smartContains(query)
    }
}

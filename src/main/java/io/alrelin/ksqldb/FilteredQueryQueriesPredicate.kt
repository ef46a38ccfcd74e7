/*
 * Checks whether a query item matches the search text by its id, any sink or its statement.
 */
package io.alrelin.ksqldb

import io.alrelin.smartContains

object FilteredQueryQueriesPredicate {
    operator fun invoke(query: String, it: KsqlDbQueryFX): Boolean {
        // Empty search text matches every item.
        return query.isEmpty() ||
            it.id.smartContains(query) ||
            it.sinks.any { it.smartContains(query) } ||
            it.queryString.smartContains(query)
    }
}

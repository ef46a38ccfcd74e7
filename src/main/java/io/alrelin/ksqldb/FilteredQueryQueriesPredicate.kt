package io.alrelin.ksqldb

import io.alrelin.smartContains

object FilteredQueryQueriesPredicate {
    operator fun invoke(query: String, it: KsqlDbQueryFX): Boolean {
        // An empty query matches every query; otherwise the id, any sink, or the query text may
        // match.
        return query.isEmpty() ||
            smartContains(it.id, query) ||
            it.sinks.any { smartContains(it, query) } ||
            smartContains(it.queryString, query)
    }
}

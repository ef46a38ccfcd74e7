/*
 * Search predicate: an empty query matches everything, otherwise the name must contain the query,
 * ignoring case.
 */
package io.alrelin.views.clients

class ProduceTemplateFilter : (String, ProduceTemplate) -> Boolean {
    override fun invoke(query: String, item: ProduceTemplate): Boolean {
        return if (query.isEmpty()) true else {
            // A template without a name never matches a non-empty query.
            item.name?.contains(query, true) ?: false
        }
    }
}

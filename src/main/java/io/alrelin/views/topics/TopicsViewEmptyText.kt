/*
 * Chooses the empty-table text: a zero count reads as still loading.
 */
package io.alrelin.views.topics

internal object TopicsViewEmptyText : (Number?) -> String? {

    /**
     * The argument must be non-null, or the `!!` throws.
     */
    override fun invoke(it: Number?): String? =
        if (it!! == 0) "Loading topics..."
        else "No topics match your search query"
}

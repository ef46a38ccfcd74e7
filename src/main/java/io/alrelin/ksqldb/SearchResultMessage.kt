package io.alrelin.ksqldb

/**
 * Zero picks the no-queries message, and any other count picks the no-match message.
 */
object SearchResultMessage : (Number?) -> String? {
    override operator fun invoke(it: Number?): String? {
        return if (it!! == 0) "No ksqlDB queries found"
        else "No ksqlDB queries matches your search query"
    }
}

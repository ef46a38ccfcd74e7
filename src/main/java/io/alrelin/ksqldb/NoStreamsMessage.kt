/*
 * Chooses the empty-table message: total count zero versus no search matches.
 */
package io.alrelin.ksqldb

object NoStreamsMessage: (Number?) -> String? {
    override operator fun invoke(count: Number?) =
        if(count!! == 0) "No ksqlDB streams/tables found"
        else "No ksqlDB streams/tables matches your search query"
}

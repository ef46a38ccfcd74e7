/*
 * Maps an argument equal to zero to the no-applications message, and any other number to the
 * no-search-match message.
 */
package io.alrelin.kstreams

internal object EmptyMessage : (Number?) -> String? {

    override fun invoke(it: Number?): String? = if (it!! == 0) "No Kafka Streams applications defined"
                                                else "No topology matches your search query"
}

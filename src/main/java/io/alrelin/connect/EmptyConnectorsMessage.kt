/*
 * Chooses placeholder text: a count of zero means no connectors exist, otherwise none match; null
 * throws.
 */
package io.alrelin.connect

object EmptyConnectorsMessage: (Number?) -> String? {
    override fun invoke(it: Number?): String? = if (it!! == 0) "No connectors found" else "No connectors match your search query"
}

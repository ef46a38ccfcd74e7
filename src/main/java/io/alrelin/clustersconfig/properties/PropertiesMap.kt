package io.alrelin.clustersconfig.properties

import io.alrelin.clustersconfig.internal.ScalaValues

/**
 * Named properties (client properties, HTTP headers) in the order they were given.
 */
data class PropertiesMap<T>(private val values: scala.collection.immutable.Map<String, PropertyValue<T>>) {
    fun values(): scala.collection.immutable.Map<String, PropertyValue<T>> = values

    internal fun toKotlin(): Map<String, T> = ScalaValues.toKotlin(values).mapValues { it.value.value }

    companion object {
        internal fun <T> of(values: Map<String, T>): PropertiesMap<T> =
            PropertiesMap(ScalaValues.orderedMap(values.mapValues { PropertyValue(it.value) }))

        /**
         * Reads text in the Java properties format (key=value or key: value a line, # and !
         * comments, backslash continuations), keeping the order of the keys; a key given twice
         * keeps its last value at its first place.
         */
        internal fun parse(text: String?): PropertiesMap<String> {
            val entries = LinkedHashMap<String, String>()
            // Null or blank text gives an empty map without calling load.
            if (!text.isNullOrBlank()) {
                val ordered = object : java.util.Properties() {
                    // Properties.load stores each key through put, so recording here sees the keys
                    // in file order. Reassigning a key already in the LinkedHashMap keeps its
                    // first place with the new value.
                    override fun put(key: Any, value: Any): Any? {
                        entries[key.toString()] = value.toString()
                        return super.put(key, value)
                    }
                }
                ordered.load(java.io.StringReader(text))
            }
            return of(entries)
        }

        /**
         * Reads headers written as comma-separated key=value pairs, e.g. "a=1,b=2". Pairs with no
         * '=' or a blank key are skipped; keys and values are trimmed.
         */
        internal fun parsePairs(text: String?): PropertiesMap<String> {
            val entries = LinkedHashMap<String, String>()
            // Null text splits to one empty piece, which has no '=' and is skipped. Only the first
            // '=' splits, so "a=b=c" gives key a with value "b=c".
            text.orEmpty().split(',').forEach { pair ->
                val at = pair.indexOf('=')
                if (at > 0) {
                    val key = pair.substring(0, at).trim()
                    if (key.isNotEmpty()) entries[key] = pair.substring(at + 1).trim()
                }
            }
            return of(entries)
        }
    }
}

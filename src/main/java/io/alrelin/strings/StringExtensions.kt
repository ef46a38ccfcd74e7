package io.alrelin.strings

/**
 * Reading of the "a=b, c=d, ..." texts the user types for HTTP headers. Use with
 * `with(StringExtensions) { text.toMap() }` or by importing the member.
 */
object StringExtensions {

    /**
     * The key=value pairs of a comma-separated text, keys and values trimmed. Parts without '='
     * or with a blank key are skipped; a value may itself hold '='. A repeated key keeps its last
     * value.
     */
    fun String.toMap(): Map<String, String> =
        split(',')
            .mapNotNull { part ->
                val separator = part.indexOf('=')
                // Only the first '=' splits, so "a=b=c" gives the key "a" and the value "b=c".
                if (separator < 0) null
                else part.substring(0, separator).trim().takeIf { it.isNotEmpty() }
                    ?.let { key -> key to part.substring(separator + 1).trim() }
            }
            .toMap()

    /** How many pairs [toMap] reads from [text]. */
    fun toMapCount(text: String): Int = text.toMap().size

    /**
     * The extension compiles to the same JVM signature as toMapCount(String), so it needs its own
     * name.
     */
    @JvmName("toMapCountOf")
    fun String.toMapCount(): Int = toMapCount(this)
}

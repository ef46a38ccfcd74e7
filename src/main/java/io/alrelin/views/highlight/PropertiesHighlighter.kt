/*
 * Styles properties text line by line, with the part before the first '=' as the key, the '='
 * itself, and the rest as the value. A running offset adds one unstyled span for each newline. Any
 * exception yields null.
 */
package io.alrelin.views.highlight

import org.fxmisc.richtext.model.StyleSpans
import org.fxmisc.richtext.model.StyleSpansBuilder

object PropertiesHighlighter : Highlighter {

    override fun highlight(text: String): StyleSpans<Collection<String>?>? {
        return try {
            val spansBuilder = StyleSpansBuilder<Collection<String>?>()
            var lastKwEnd = 0
            for (line in text.split("\n")) {
                val res = line.oneSplit("=")
                spansBuilder.add(listOf("property_key"), res.first().length)
                lastKwEnd += res.first().length
                if (res.size > 1) {
                    spansBuilder.add(listOf("property_equals"), 1)
                    spansBuilder.add(listOf("property_value"), res[1].length)
                    lastKwEnd += 1 + res[1].length
                }
                // Restores the newline removed by split; e.g. for "a=b\nc" the first line covers 3
                // characters, and since 3 < 5 the offset becomes 4.
                if (lastKwEnd < text.length) {
                    spansBuilder.add(emptyList(), 1)
                    lastKwEnd++
                }
            }
            spansBuilder.create()
        } catch (e: Exception) {
            null
        }
    }

}

// one split (split on first occurence)
private fun String.oneSplit(split: String): List<String> {
    val index = this.indexOf(split)
    if (index >= 0) {
        val first = this.substring(0, index)
        // Skips exactly one character past the index, the length of the "=" separator.
        val second = this.substring(index + 1)
        return listOf(first, second)
    } else {
        return listOf(this)
    }
}

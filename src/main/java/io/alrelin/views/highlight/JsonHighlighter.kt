/*
 * Highlights JSON by scanning the text with one combined regex whose named alternatives map each
 * token to a style class, and fills the gaps between matches with unstyled spans. Texts of 100000
 * characters or more skip the scan and get one whiteTextFill span. Any failure of the scan,
 * including a regex stack overflow, is logged and yields null.
 */
package io.alrelin.views.highlight

import java.util.Collections
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.fxmisc.richtext.model.StyleSpans
import org.fxmisc.richtext.model.StyleSpansBuilder
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * An object to perform JSON syntactic Highlighting on a String.
 */
object JsonHighlighter : Highlighter{

    private val logger:Logger = LoggerFactory.getLogger(JsonHighlighter::class.java)

    /**
     * Returns a non-highlighted text for a given text length.
     * Useful to avoid stalling the UI when the text is very large.
     */
    fun nonHighlightedText(textLength: Int) : StyleSpans<Collection<String>?>{
        return StyleSpans.singleton(listOf("whiteTextFill"), textLength)
    }


    override fun highlight(text: String): StyleSpans<Collection<String>?>? {
        val textLength = text.length
        // Below 100000 characters the regex scan runs; at or above it, one span covering the whole
        // text is returned.
        return if ( textLength < 100000) doHighlight(text) else nonHighlightedText(textLength)
    }

    private const val BRACE_PATTERN: String = "(\\{|\\})"
    private const val BRACKET_PATTERN: String = "(\\[|\\])"
    private const val STRING_PATTERN: String = "\"([^\"\\\\]|\\\\.)*\""
    private const val KEY_PATTERN: String = "$STRING_PATTERN\\s*\\:"
    private const val NUMBER_PATTERN: String = "-?[0-9]+(\\.[0-9]+)?((e|E)?[0-9]+)?"
    private const val BOOLEAN_PATTERN:String = "(?i:true|false)"
    private const val NULL_PATTERN:String = "(?i:null)"

    /**
     * At each position the alternatives are tried left to right, so KEY wins over STRING: a quoted
     * string followed by optional whitespace and a colon is styled as a key, colon included.
     */
    private val PATTERN: Pattern = Pattern.compile(
        "(?<KEY>$KEY_PATTERN)" +
                "|(?<BRACE>$BRACE_PATTERN)" +
                "|(?<BRACKET>$BRACKET_PATTERN)" +
                "|(?<STRING>$STRING_PATTERN)" +
                "|(?<NUMBER>$NUMBER_PATTERN)" +
                "|(?<NULL>$NULL_PATTERN)" +
                "|(?<BOOLEAN>$BOOLEAN_PATTERN)"
    )

    /**
     * After a successful find only the group of the matched alternative is non-null, so the first
     * non-null check names the token.
     */
    private fun getStyleClass(matcher: Matcher): String {
        return when {
            matcher.group("KEY") != null -> "json_key"
            matcher.group("BRACE") != null -> "json_brace"
            matcher.group("BRACKET") != null -> "json_bracket"
            matcher.group("STRING") != null -> "json_string"
            matcher.group("NUMBER") != null -> "json_number"
            matcher.group("NULL") != null -> "json_null"
            matcher.group("BOOLEAN") != null -> "json_boolean"
            else -> ""
        }
    }

    private fun doHighlight(text: String): StyleSpans<Collection<String>?>? {
        val spans : StyleSpans<Collection<String>?>?
        try {
            val spansBuilder = StyleSpansBuilder<Collection<String>?>()
            val matcher = PATTERN.matcher(text)
            var lastKwEnd = 0
            while (matcher.find()) {
                val styleClass = getStyleClass(matcher)
                // Unstyled gap from the previous match end to this match start; e.g. a previous
                // end of 5 and a start of 8 add a span of length 3, while adjacent matches add a
                // zero-length span.
                spansBuilder.add(Collections.emptyList(), matcher.start() - lastKwEnd)
                spansBuilder.add(listOf(styleClass), matcher.end() - matcher.start())
                lastKwEnd = matcher.end()
            }
            // Covers the text after the last match, so the span lengths add up to the text length.
            spansBuilder.add(Collections.emptyList(), text.length - lastKwEnd)
            spans = spansBuilder.create()
        } catch (e : Exception) {
            logger.warn("Error highlighting JSON",e)
            return null
        }
        catch (e: StackOverflowError){
            logger.warn("Ignoring Regex StackOverflow, cancelling JSON highlighting...")
            return null
        }
        return spans
    }
}

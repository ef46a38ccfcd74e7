package io.alrelin.views.highlight

import org.fxmisc.richtext.model.StyleSpans

/**
 * A simple interface to implement highlighting
 * into the value editor and viewer.
 * The implementation should be written with performance in mind all use cases
 */
interface Highlighter {

    /**
     * Highlight a string of text
     * return null in case of an unresolvable exception but keeps the previous highlighted value
     */
    fun highlight(text: String): StyleSpans<Collection<String>?>?

}

/*
 * Loads the bundled jsonviewer.html resource once, as UTF-8 text.
 */
package io.alrelin.views.popups

import kotlin.text.Charsets

object JsonViewer {
    val HTML_TEMPLATE =
        JsonViewerFragment::class.java.getResource("/jsonviewer.html").readBytes().toString(Charsets.UTF_8)
}

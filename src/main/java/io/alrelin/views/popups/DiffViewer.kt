/*
 * Resolves the diffviewer.html classpath resource once and throws if it is absent.
 */
package io.alrelin.views.popups

object DiffViewer {

    val HTML_TEMPLATE_URL = DiffViewerFragment::class.java.getResource("/diffviewer.html")!!

}

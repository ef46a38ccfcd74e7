/*
 * Adds a warning label to the HBox while the view's list of topics marked for deletion has
 * entries. dynamicContent rebuilds the box each time that property changes.
 */
package io.alrelin.views.topics

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.HBox
import tornadofx.addClass
import tornadofx.dynamicContent
import tornadofx.label
import tornadofx.tooltip

internal class MarkedForDeletionSetup(private val view: TopicsView) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.dynamicContent(view.topicsMarkedForDeletion) { topics ->
            if (!topics.isNullOrEmpty()) {
                // A null or empty list adds nothing, so the warning goes away once the list is
                // empty.
                label(
                    "${topics.size} topics marked for deletion",
                    FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)
                ) {
                    addClass(AlrelinStyles.warning)

                    // The tooltip puts each topic on its own line, so three topics give three
                    // lines.
                    tooltip(topics.joinToString("\n"))
                }
            }
        }
    }
}

/*
 * Adds a "Remove" button with a trash icon to the box; RemoveButtonStyler then styles it, sets its
 * shortcut and wires its confirmation action.
 */
package io.alrelin.views.topics

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.scene.layout.HBox
import tornadofx.button

class RemoveButtonBuilder(private val topicView: TopicView) : (HBox) -> Unit {
    override fun invoke(box: HBox) {
        box.button("Remove", FontAwesomeIconView(FontAwesomeIcon.TRASH_ALT), RemoveButtonStyler(topicView))
    }
}

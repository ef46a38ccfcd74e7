/*
 * Adds a "CREATE" button with a plus icon to a given HBox. Any further setup of the button is
 * handed to CreateTopicButtonSetup for this view.
 */
package io.alrelin.views.topics

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.scene.layout.HBox
import tornadofx.button

class TopicsCreateButton(val view: TopicsView) : (HBox) -> Unit {
    override fun invoke(featureAwareBox: HBox) {
        featureAwareBox.button(
            "CREATE",
            FontAwesomeIconView(FontAwesomeIcon.PLUS),
            CreateTopicButtonSetup(view)
        )
    }
}

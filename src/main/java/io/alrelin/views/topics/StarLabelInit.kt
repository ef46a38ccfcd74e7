/*
 * Sets up a topic row's star label: the icon and CSS classes follow the starred flag and hover
 * state, and the label is shown only while the row is hovered or the topic is starred. Clicking
 * flips the flag and then passes the currently selected cluster to createOrUpdate.
 */
package io.alrelin.views.topics

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.onClick
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import javafx.beans.binding.BooleanExpression
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.control.Label
import tornadofx.addClass
import tornadofx.objectBinding
import tornadofx.toggleClass

internal class StarLabelInit(private val isStarredProp: SimpleBooleanProperty, private val isHoveringRow: BooleanExpression, private val topicsView: TopicsView) : (javafx.scene.control.Label) -> Unit {
    override fun invoke(label: Label) {
        val isHoveringStar = label.hoverProperty()
        // Filled star while hovering the star or when starred, outlined otherwise
        label.graphicProperty().bind(isHoveringStar.objectBinding(isStarredProp) {
            // it is the label's hover value; a new icon view is created on each recomputation.
            when (it) {
                true -> FontAwesomeIconView(FontAwesomeIcon.STAR)
                else -> when (isStarredProp.value) {
                    true -> FontAwesomeIconView(FontAwesomeIcon.STAR)
                    else -> FontAwesomeIconView(FontAwesomeIcon.STAR_ALT)
                }
            }
        })
        label.addClass(AlrelinStyles.star)
        label.toggleClass(AlrelinStyles.favorited, isStarredProp)

        // The or keeps a starred topic's star visible even when the pointer is on another row.
        label.renderWhen(isHoveringRow.or(isStarredProp))
        label.onClick {
            isStarredProp.value = !isStarredProp.value
            // This runs after the flip and reads whichever cluster is selected at click time.
            topicsView.clusterConfigurationController.createOrUpdate(topicsView.kafkaAdminController.selectedClusterProperty.value)
        }
    }
}

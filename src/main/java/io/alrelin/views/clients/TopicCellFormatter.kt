/*
 * Renders one topic in a list cell. The cell shows the name, with " (internal)" added for internal
 * topics, and a star icon with style classes for favorites. The cell is disabled when the
 * Producers feature is inactive for that topic.
 */
package io.alrelin.views.clients

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.common.scala.features.Producers
import io.alrelin.models.MinimalTopicDescription
import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.ListCell

import tornadofx.addClass
import tornadofx.removeClass

internal class TopicCellFormatter(
    val popup: ProducePopup
) : Function2<ListCell<MinimalTopicDescription>, MinimalTopicDescription, Unit> {
    override fun invoke(cell: ListCell<MinimalTopicDescription>, topic: MinimalTopicDescription) {
        cell.text = "${topic.name}${if (topic.internal) " (internal)" else ""}"
        if (topic.isFavorite) {
            cell.graphic = FontAwesomeIconView(FontAwesomeIcon.STAR)
            cell.addClass(AlrelinStyles.star, AlrelinStyles.favorited)
        } else {
            // Cells are reused for other topics, so the icon and classes must be cleared
            // explicitly when the topic is not a favorite.
            cell.graphic = null
            cell.removeClass(AlrelinStyles.star, AlrelinStyles.favorited)
        }
        // Disabling the cell keeps the user from picking a topic that this feature check rejects.
        cell.isDisable = !popup.featureController.isFeatureActive(
            Producers.getInstance(),
            topic.name
        )
    }
}

/*
 * Fills the topic toolbar, left to right, with a View Raw button set up by ConfigButtonBuilder, a
 * spacer that pushes the remaining controls right, a "Show Overrides Only" switch, and a search
 * field tied to the entry list.
 */
package io.alrelin.views.topics

import io.alrelin.models.ConfigEntry
import io.alrelin.searchfield
import javafx.scene.layout.HBox
import tornadofx.SortedFilteredList
import tornadofx.action
import tornadofx.button
import tornadofx.spacer
import tornadofx.controlsfx.toggleswitch

internal class TopicToolbarBuilder(
        private val items: SortedFilteredList<ConfigEntry>,
        private val topicView: TopicView
) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        with(hbox) {
            button("View Raw", op = ConfigButtonBuilder(topicView))
            spacer()
            toggleswitch("Show Overrides Only", showOverridesOnly)
            searchfield(searchTerm, "Search a property...", items)
        }
    }
}

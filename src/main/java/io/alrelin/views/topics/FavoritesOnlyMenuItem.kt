/*
 * Fills a custom menu item with a checkbox bound to the view's onlyFavoriteTopics property.
 */
package io.alrelin.views.topics

import javafx.scene.control.CustomMenuItem
import tornadofx.checkbox

class FavoritesOnlyMenuItem(private val topicsView: TopicsView) : (CustomMenuItem) -> Unit {
    override fun invoke(customItem: CustomMenuItem) {
        customItem.content = customItem.checkbox("Favorites only", topicsView.onlyFavoriteTopics)
    }
}

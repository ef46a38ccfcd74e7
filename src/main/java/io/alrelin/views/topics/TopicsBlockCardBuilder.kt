/*
 * Fills a topics BlockCard: its actions area from TopicsActionsBuilder, then its content area from
 * TopicsContentBuilder, both built for the same view.
 */
package io.alrelin.views.topics

import io.alrelin.views.components.BlockCard
import io.alrelin.views.components.actions
import io.alrelin.views.components.content

internal class TopicsBlockCardBuilder(private val view: TopicsView) : (BlockCard) -> Unit {
    override fun invoke(blockCard: BlockCard) {
        blockCard.actions(TopicsActionsBuilder(view))
        blockCard.content(TopicsContentBuilder(view))
    }
}

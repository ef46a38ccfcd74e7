/*
 * Fills a BlockCard for the brokers view, building its actions area with BrokersActionsBuilder and
 * its content area with BrokersViewContent, both sharing one BrokersView.
 */
package io.alrelin.brokers

import io.alrelin.views.components.BlockCard
import io.alrelin.views.components.actions
import io.alrelin.views.components.content

internal class BrokersViewCard(private val brokersView: BrokersView) : (BlockCard) -> Unit {
    override fun invoke(blockCard: BlockCard) {
        blockCard.actions { BrokersActionsBuilder(brokersView).invoke(this) }
        blockCard.content { BrokersViewContent(brokersView).invoke(this) }
    }
}

/*
 * Fills a BlockCard for SecurityView: ActionsBoxInit builds the actions area and
 * SecurityViewRootContent the content area, both given the same view.
 */
package io.alrelin.acls

import io.alrelin.views.components.BlockCard
import io.alrelin.views.components.actions
import io.alrelin.views.components.content

class SecurityViewRootBlock(val view: SecurityView) : (BlockCard) -> Unit {

    override fun invoke(blockCard: BlockCard) {
        with(blockCard) {
            actions(ActionsBoxInit(view))
            content(SecurityViewRootContent(view))
        }
    }
}

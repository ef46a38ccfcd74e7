package io.alrelin.views

import io.alrelin.controllers.InfoBlocksController
import io.alrelin.views.components.blockCard
import tornadofx.View
import tornadofx.asObservable

/**
 * The Overview screen of an open cluster: its bootstrap server and, when one is configured, its
 * schema registry, each ready to copy.
 */
class DashboardView : View("Overview") {
    private val infoBlocksController: InfoBlocksController by inject()

    /**
     * The title cannot be clicked here. The card content comes from a single getClusterInfos call
     * made when the view is built.
     */
    override val root = blockCard("OVERVIEW", infoBlocksController.getClusterInfos().asObservable(), isTitleClickable = false)
}

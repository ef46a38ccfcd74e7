/*
 * Event handler that clears the stored history main frame and ignores both its arguments.
 */
package io.alrelin.views

import io.alrelin.app.Alrelin
import tornadofx.EventContext

internal object HistoryMainFrameReset : ((EventContext, CloseCluster) -> Unit) {

    override fun invoke(subscribe: EventContext, closeCluster: CloseCluster) {
        Alrelin.history.mainFrame = null
    }
}

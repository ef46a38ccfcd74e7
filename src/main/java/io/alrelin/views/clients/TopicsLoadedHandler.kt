/*
 * Reacts to topics loading by queueing the popup's subject and latest-schema sync on the JavaFX
 * thread, ignoring the topic it receives.
 */
package io.alrelin.views.clients

import tornadofx.runLater

class TopicsLoadedHandler(private val popup: ProducePopup) : (String?) -> Unit {
    override fun invoke(topic: String?) {
        runLater { popup.syncSubjectAndLatestSchemaFromStrategy() }
    }
}

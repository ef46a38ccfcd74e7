package io.alrelin.ksqldb

import io.alrelin.enableCopy
import javafx.scene.control.Labeled

/**
 * Setup of a topic link of a query row: its topic name can be copied.
 */
object TopicLinkAction : (Labeled) -> Unit {
    /**
     * It keeps no state, so this one object serves every topic link.
     */
    override fun invoke(link: Labeled) {
        link.enableCopy()
    }
}

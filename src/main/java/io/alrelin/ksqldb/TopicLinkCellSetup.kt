/*
 * Shows a cell's topic name as a copyable link built by the feature controller's linkToTopic
 * helper.
 */
package io.alrelin.ksqldb

import io.alrelin.enableCopy
import io.alrelin.feature.linkToTopic
import javafx.scene.control.TableCell

class TopicLinkCellSetup(private val view: KsqlDbView) : (TableCell<KsqlDbStreamOrTableFX, String>, String) -> Unit {
    override operator fun invoke(cell: TableCell<KsqlDbStreamOrTableFX, String>, ts: String) {
        val labeled = view.featureController.linkToTopic(ts)
        labeled.enableCopy()
        // Only the graphic is set; the link node carries the topic text.
        cell.graphic = labeled
    }
}

/*
 * Fills a growing VBox with a centered row built by TopicViewPartitionsHbox, a styled spacer, and
 * a growing table of per-broker partition counts. The table reads its rows from the topic view's
 * partitionsPerBrokerProperty.
 */
package io.alrelin.views.topics

import io.alrelin.models.PartitionsPerBroker
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.addClass
import tornadofx.hbox
import tornadofx.prefWidth
import tornadofx.readonlyColumn
import tornadofx.remainingWidth
import tornadofx.smartResize
import tornadofx.spacer
import tornadofx.tableview
import tornadofx.vgrow

class TopicVBoxBuilder(private val topicView: TopicView) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        with(vbox) {
            vgrow = Priority.ALWAYS
            hbox(spacing = 10, alignment = Pos.CENTER, op = TopicViewPartitionsHbox(topicView))
            spacer(op = TopicSpacerStyle)
            // Rows come from the view's property, so the table shows whatever list that property
            // holds.
            tableview(topicView.partitionsPerBrokerProperty) {
                smartResize()
                vgrow = Priority.ALWAYS
                readonlyColumn("Broker", PartitionsPerBroker::broker).prefWidth(100)
                readonlyColumn("Partitions as Leader", PartitionsPerBroker::partitionsAsLeader,
                    TopicViewPartitionsAsLeaderColumn(topicView)).prefWidth(200)
                // With the first two columns preferring 100 and 200, this column takes whatever
                // width smartResize leaves over.
                readonlyColumn("Partitions", PartitionsPerBroker::partitions,
                    TopicViewPartitionsColumn(topicView)).remainingWidth()
                // Runs after all three columns exist, so each gets the centered style.
                for (col in columns){
                    col.addClass(AlrelinStyles.centerAlignedColumn)
                }
            }
        }
    }
}

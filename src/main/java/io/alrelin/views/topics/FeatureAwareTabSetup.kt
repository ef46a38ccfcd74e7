/*
 * Fills a topic's consumer group tab with a vertically growing box. The box holds a centered menu
 * row built by ConsumersMenuBuilder, a spacer shaped by SpacerHeight, and a table of the topic's
 * consumer group lags. Each of the three columns hands its setup to a separate function object
 * that receives topicView. ConsumerGroupTracking is attached to the tab's selection.
 */
package io.alrelin.views.topics

import io.alrelin.models.ConsumerGroupState
import io.alrelin.models.LagValue
import io.alrelin.models.TopicConsumerGroupLag
import io.alrelin.utils.TableNotSelectableModel
import javafx.geometry.Pos
import javafx.scene.control.Tab
import javafx.scene.layout.Priority
import tornadofx.fixedWidth
import tornadofx.hbox
import tornadofx.label
import tornadofx.readonlyColumn
import tornadofx.remainingWidth
import tornadofx.smartResize
import tornadofx.spacer
import tornadofx.tableview
import tornadofx.vbox
import tornadofx.vgrow
import tornadofx.whenSelected

internal class FeatureAwareTabSetup(private val topicView: TopicView) : (Tab) -> Unit {

    override fun invoke(consumerGroupTab: Tab) {
        // whenSelected runs the handler on every selection of the tab, not only the first one.
        consumerGroupTab.whenSelected(ConsumerGroupTracking(consumerGroupTab))
        consumerGroupTab.vbox {
            vgrow = Priority.ALWAYS

            hbox(10, Pos.CENTER, ConsumersMenuBuilder(topicView))
            spacer(op = SpacerHeight)

            tableview(topicView.topic.topicConsumerGroupLags) {
                selectionModel = TableNotSelectableModel(this)
                placeholder = label("No consumer group subscribed to this topic")
                vgrow = Priority.ALWAYS
                // smartResize sets the resize policy that remainingWidth and fixedWidth rely on.
                // Group ID therefore takes whatever width State (120) and Lag leave over.
                smartResize()

                readonlyColumn<TopicConsumerGroupLag, String>("Group ID", TopicConsumerGroupLag::groupId) {
                    GroupIdColumnSetup(topicView)(this)
                    remainingWidth()
                }
                readonlyColumn<TopicConsumerGroupLag, ConsumerGroupState>("State", TopicConsumerGroupLag::state) {
                    StateColumnSetup(topicView)(this)
                    fixedWidth(120)
                }
                readonlyColumn<TopicConsumerGroupLag, LagValue>("Lag", TopicConsumerGroupLag::lag) {
                    LagColumnOp(topicView)(this)
                }
            }
        }
    }
}

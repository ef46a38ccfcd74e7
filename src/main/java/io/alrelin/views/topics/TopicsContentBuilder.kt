/*
 * Builds the topics card body in order: a toolbar row, a usage-limit message, a thin separator,
 * then the topics table, whose reference is stored back on the view as ft.
 */
package io.alrelin.views.topics

import io.alrelin.feature.upgradeToAvoidLimitMessage
import io.alrelin.models.TopicDescription

import javafx.scene.layout.VBox

import tornadofx.hbox
import tornadofx.separator
import tornadofx.tableview

internal class TopicsContentBuilder(private val view: TopicsView) : (VBox) -> Unit {
    override fun invoke(content: VBox) {
        content.hbox(10) {
            // The qualified this is needed because inside the hbox block this refers to the new
            // HBox.
            TopicsViewToolbar(this@TopicsContentBuilder.view).invoke(this)
        }
        content.upgradeToAvoidLimitMessage(view.limit, "topics")

        content.separator(op = TopicsViewThinSeparator)

        view.ft = content.tableview<TopicDescription>(view.allTopics, op = TopicsTableBuilder(view))
    }
}

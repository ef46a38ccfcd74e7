/*
 * Builds the topic detail grid row by row, so call order here is display order. The rows are a
 * feature-gated count row, partition and topic rows from helper builders, and a minimum ISR row. A
 * feature-gated activity row follows, showing the last write and, when metrics are on, throughput.
 * The minimum ISR label and last write graphic are bound to topic properties and update live. The
 * under-ISR count and the metrics check are computed once, when invoke runs.
 */
package io.alrelin.views.topics

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.ago
import io.alrelin.common.scala.features.TopicsActivityRead
import io.alrelin.common.scala.features.TopicsCountRead
import io.alrelin.feature.featureAwareRow
import io.alrelin.human
import io.alrelin.kjavafx.kExtensions.fontSize
import io.alrelin.metrics.components.throughputH
import io.alrelin.nonNullObjectBinding
import io.alrelin.repository.models.TopicLastWrite.Companion.Empty
import io.alrelin.repository.models.TopicLastWrite.Companion.InError
import io.alrelin.repository.models.TopicLastWrite.Companion.Loading
import io.alrelin.repository.models.TopicLastWrite.Companion.Timestamp
import io.alrelin.repository.models.TopicLastWrite.Companion.Unknown
import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.Label
import javafx.scene.control.ProgressIndicator
import javafx.scene.layout.GridPane
import javafx.scene.text.FontWeight

import tornadofx.addClass
import tornadofx.box
import tornadofx.label
import tornadofx.px
import tornadofx.row
import tornadofx.stringBinding
import tornadofx.style
import tornadofx.tooltip

class TopicViewGridBuilder(val topicView: TopicView) : (GridPane) -> Unit {
    override fun invoke(gridpane: GridPane) {
        gridpane.apply {
            vgap = 0.0
            hgap = 5.0


            gridpane.featureAwareRow(
                TopicsCountRead.getInstance(),
                topicView.featureController,
                op = CountRowBuilder(topicView))

            row(op = PartitionsRowBuilder(topicView))

            row(op = TopicViewRowBuilder(topicView))

            row {
                //min isr
                label("Minimum ISR: ").style(false, ExtraStyleOne)
                // The text follows minInSyncReplicasProperty through NullableCountText, and
                // BelowMinInSyncTooltip is the label's builder.
                label(
                    observable = topicView.topic.minInSyncReplicasProperty.stringBinding(
                        op = NullableCountText
                    ),
                    op = BelowMinInSyncTooltip(topicView)
                )

                label("—")
                //min isr applied to all
                label("All ISRs at least at ${topicView.topic.minInSyncReplicas}: ").style(
                    false,
                    ExtraStyleTwo
                )
                // Null partitions give an empty list, so nothing counts as under and the check
                // icon shows.
                val isrSizes =
                    topicView.topic.partitions?.map { it.isr.size } ?: emptyList<Int>()
                // A null minimum is treated as 0, so no size falls below it. With minimum 2 and
                // ISR sizes [3,1,2], underIsr is [1], shown as "1 under".
                val underIsr =
                    isrSizes.filter { size -> size < (topicView.topic.minInSyncReplicas ?: 0) }
                val allOk = underIsr.isEmpty()
                if (allOk)
                    label(
                        graphic = FontAwesomeIconView(FontAwesomeIcon.CHECK_CIRCLE)
                    ).fontSize(16).apply { addClass(AlrelinStyles.greenGlyph) }
                else label(
                    "${underIsr.size} under",
                    op = MinInSyncTooltip(topicView)
                )
            }

            gridpane.featureAwareRow(
                TopicsActivityRead.getInstance(),
                topicView.featureController
            ) {
                //last write
                label("Last Write: ").style(false) {
                    padding = box(5.px, 0.px)
                    fontWeight = FontWeight.BOLD
                }
                label {
                    tooltip("The last time some write occurred in a partition of this topic")

                    // A fresh node is built on each change of lastWriteProperty, so the cell swaps
                    // between blank, spinner, dash, relative time or error icon.
                    graphicProperty().bind(
                        topicView.topic.lastWriteProperty.nonNullObjectBinding {
                            // Timestamp shows relative time with a tooltip of absolute time that
                            // honours showDatesAsUTC. InError shows a question icon with the
                            // exception message as its tooltip.
                            when (it) {
                                Unknown -> Label()
                                Loading -> ProgressIndicator()
                                Empty -> Label("-")
                                is Timestamp -> Label(it.timestamp.ago()).apply {
                                    tooltip(it.timestamp.human(topicView.showDatesAsUTC))
                                }
                                is InError -> FontAwesomeIconView(FontAwesomeIcon.QUESTION)
                                    .apply { tooltip(it.ex.message) }
                                // Null shows an empty label, the same as Unknown.
                                null -> Label()
                            }
                        }
                    )
                }
                // This is checked only at build time, so enabling or disabling metrics later
                // neither adds nor removes the throughput block.
                if (topicView.metricsController.enabled.value) {
                    label("—")
                    //throughput
                    label("Throughput: ").style(false) {
                        padding = box(
                            5.px,
                            0.px
                        )
                        fontWeight = FontWeight.BOLD
                    }

                    throughputH(
                        topicView.topic.metrics.bytesInProperty,
                        topicView.topic.metrics.bytesOutProperty,
                        topicView.topic.metrics.messagesInProperty
                    )
                }
            }
        }
    }
}

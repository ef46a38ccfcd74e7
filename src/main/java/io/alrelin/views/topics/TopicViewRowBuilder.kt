/*
 * Fills a pane with labels describing a topic's replication, reading view.topic once at build
 * time. It adds a bold caption, a label bound to the replication factor property, and a dash
 * separator. It then compares each partition's ISR size with the factor to choose between a green
 * check glyph and a red count.
 */
package io.alrelin.views.topics

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.kjavafx.kExtensions.fontSize
import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.Pane
import javafx.scene.text.FontWeight
import tornadofx.addClass
import tornadofx.box
import tornadofx.label
import tornadofx.px
import tornadofx.style
import tornadofx.tooltip

/**
 * Replication row: the replication factor, then a check mark when every partition's ISR has that size,
 * otherwise the number of partitions whose ISR size differs from it.
 */
class TopicViewRowBuilder(private val view: TopicView) : (Pane) -> Unit {

    override fun invoke(row: Pane) {
        row.label("Replication factor: ").style {
            padding = box(5.px, 0.px)
            fontWeight = FontWeight.BOLD
        }
        // Bound to the property, so this value follows later changes, unlike the caption texts,
        // which are fixed when built.
        row.label(view.topic.replicationFactorProperty)

        row.label("—")

        row.label("All ISRs at ${view.topic.replicationFactor}: ").style {
            padding = box(5.px, 0.px)
            fontWeight = FontWeight.BOLD
        }
        // A null partition list becomes empty, and all() is true on an empty list, so the check
        // mark is shown.
        val replicationFactors = view.topic.partitions?.map { it.isr.size } ?: emptyList()
        // With factor 3 and ISR sizes [3, 2, 3], this is false and the label reads "1 under".
        if (replicationFactors.all { it == view.topic.replicationFactor }) {
            row.label(graphic = FontAwesomeIconView(FontAwesomeIcon.CHECK_CIRCLE)).fontSize(16).addClass(AlrelinStyles.greenGlyph)
        }
        else {
            row.label("${replicationFactors.count { it != view.topic.replicationFactor}} under") {
                tooltip("All ISRs size should be ${view.topic.replicationFactor} otherwise you have out-of-sync replicas")
                style {
                    addClass(AlrelinStyles.redWarningTextFill)
                    fontWeight = FontWeight.BOLD
                }
            }
        }
    }
}

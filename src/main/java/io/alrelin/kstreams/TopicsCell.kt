/*
 * Fills a table cell with a vertical list of topic links, one per topic name, built with the
 * view's feature controller.
 */
package io.alrelin.kstreams

import io.alrelin.feature.linkToTopic
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.TableCell
import javafx.scene.layout.VBox
import javafx.scene.text.Text
import tornadofx.addClass

internal class TopicsCell(
    // To check feature active/disabled state
    private val view: KafkaStreamsView
) : (TableCell<KafkaStreamsFX, Set<String>>, Set<String>) -> Unit {

    override fun invoke(cell: TableCell<KafkaStreamsFX, Set<String>>, ts: Set<String>) {
        cell.addClass(AlrelinStyles.darkGreyTextFill)

        val box = VBox()
        box.alignment = Pos.CENTER_LEFT
        // An empty topic set shows a single dash instead of an empty box.
        box.children += ts.map {
            linkToTopic(view.featureController, it)
        }.ifEmpty { listOf(Text("-")) }

        cell.graphic = box
    }
}

/*
 * Sets up a left-aligned topics column that is shown or hidden by the view's showTopics flag. Each
 * cell lists up to five topics as copyable links and sums up the rest in a gray label.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.enableCopy
import io.alrelin.feature.linkToTopic
import io.alrelin.simpleLabel
import io.alrelin.styles.AlrelinStyles

import javafx.collections.ObservableList
import javafx.geometry.Pos
import javafx.scene.control.TableColumn

import kotlin.collections.take

import tornadofx.addClass
import tornadofx.minWidth
import tornadofx.plusAssign
import tornadofx.vbox

internal class ConnectorTopicsColumn(
    private val connectorsView: ConnectorsView
) : (TableColumn<ConnectorFX, ObservableList<String>>) -> Unit {
    override fun invoke(column: TableColumn<ConnectorFX, ObservableList<String>>) {
        column.minWidth(200)
        column.addClass(AlrelinStyles.leftAlignedColumn)
        // Once bound, visibility follows showTopics alone; setting it directly on the column
        // throws.
        column.visibleProperty().bind(connectorsView.showTopics)

        with(connectorsView) {
            // featureController, used for the links, comes from connectorsView through the with
            // block.
            column.cellFormat { topics ->
                graphic = vbox {
                    alignment = Pos.CENTER_LEFT
                    if (topics.isEmpty()) {
                        simpleLabel("<none>").addClass(AlrelinStyles.lightGraphiteTextFill)
                    }
                    // Show at most 5 topics, the rest is summarized below
                    topics.take(5).forEach { topicName ->
                        this += linkToTopic(featureController, topicName) { enableCopy() }
                    }

                    // Example: 8 topics give five links and "3 more... (total: 8)". Exactly 5
                    // topics give no summary line.
                    if (topics.size > 5) {
                        val remaining = topics.size - 5
                        simpleLabel("$remaining more... (total: ${topics.size})")
                            .addClass(AlrelinStyles.lightGraphiteTextFill)
                    }
                }
            }
        }

    }
}

/*
 * Fills a card pane by stretching its preferred height and placing a TabPaneBuilder-built tab pane
 * in its center.
 */
package io.alrelin.kstreams

import javafx.scene.layout.BorderPane
import tornadofx.tabpane

class CardBuilder(private val view: KafkaStreamsDetailedView) : (BorderPane) -> Unit {
    override fun invoke(card: BorderPane) {
        card.prefHeight = 9999.9
        card.prefHeight = 9999.9
        card.center = card.tabpane(op = TabPaneBuilder(view))
    }
}

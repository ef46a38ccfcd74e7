/*
 * Fills a BorderPane card by giving it a very large preferred height, then putting a tab pane
 * built by QueryDetailsTabs for the owner in its center.
 */
package io.alrelin.ksqldb

import javafx.scene.layout.BorderPane
import tornadofx.tabpane

internal class RootCardInitializer(private val owner: KsqlDbQueryDetails) : (BorderPane) -> Unit {

    override fun invoke(card: BorderPane) {
        card.prefHeight = 9999.9
        card.prefHeight = 9999.9
        card.center = card.tabpane(QueryDetailsTabs(owner))
    }

}

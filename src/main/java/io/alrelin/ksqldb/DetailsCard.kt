/*
 * Fills a border pane's centre with a tab pane of stream details, built by DetailsTabPane.
 */
package io.alrelin.ksqldb

import javafx.scene.layout.BorderPane
import tornadofx.tabpane

fun BorderPane.DetailsCard(details: KsqlDbStreamDetails) {
    prefHeight = 9999.9
    prefHeight = 9999.9

    center = tabpane {
        DetailsTabPane(details)
    }
}

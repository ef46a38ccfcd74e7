/*
 * Puts a tab pane, set up by TabPaneBuilder, into the given box as the block card's content.
 */
package io.alrelin.ksqldb

import javafx.scene.layout.VBox
import tornadofx.tabpane

class ContentBuilder(private val view: KsqlDbView) : Function1<VBox, Unit> {
  override fun invoke(vBox: VBox) {

    with(vBox) {
      tabpane(TabPaneBuilder(view))
    }
  }
}

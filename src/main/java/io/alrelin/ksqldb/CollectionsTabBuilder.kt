/*
 * Fills the Collections tab with the streams-and-tables view and keeps its title showing the
 * filtered count.
 */
package io.alrelin.ksqldb

import javafx.scene.control.Tab
import tornadofx.plusAssign
import tornadofx.sizeProperty
import tornadofx.stringBinding

class CollectionsTabBuilder(private val view: KsqlDbView) : Function1<Tab, Unit> {
  override fun invoke(tab: Tab) {

    with(tab) {
      // The binding formats the title again whenever the size of the filtered list changes.
      textProperty().bind(view.filteredStreamOrTableQueries.sizeProperty.stringBinding(op = CollectionsLabelFormatter))

      tab += view.streamsAndTables()
    }
  }
}

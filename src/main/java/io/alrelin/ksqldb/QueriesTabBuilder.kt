/*
 * Fills the Queries tab with the queries view and binds its title to the filtered query count
 * through QueriesLabelFormatter.
 */
package io.alrelin.ksqldb

import javafx.scene.control.Tab
import tornadofx.plusAssign
import tornadofx.sizeProperty
import tornadofx.stringBinding

class QueriesTabBuilder(private val view: KsqlDbView) : Function1<Tab, Unit> {
  override fun invoke(tab: Tab) {

    with(tab) {
      textProperty().bind(view.filteredQueryQueries.sizeProperty.stringBinding(op = QueriesLabelFormatter))

      tab += view.queries()
    }
  }
}

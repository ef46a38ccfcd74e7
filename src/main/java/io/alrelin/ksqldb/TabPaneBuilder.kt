/*
 * Builds the ksqlDB tab pane with fixed Collections, Queries and Services tabs, followed by one
 * types tab that covers every server.
 */
package io.alrelin.ksqldb

import javafx.scene.control.TabPane
import tornadofx.tab

class TabPaneBuilder(private val view: KsqlDbView) : Function1<TabPane, Unit> {
  override fun invoke(tabPane: TabPane) {

    with(tabPane) {
      // Tabs cannot be closed, so all four stay present.
      tabClosingPolicy = TabPane.TabClosingPolicy.UNAVAILABLE

      tab("Collections", op = CollectionsTabBuilder(view))

      tab("Queries", op = QueriesTabBuilder(view))

      tab("Services", op = ServicesTabBuilder(view))

      // The types tab comes from KsqlDbUI's makeTypesTab with svc null, which lists types from all
      // servers; its onDrop callback forces a full reload.
      tabs.add(
        with(KsqlDbUI) { view.makeTypesTab(
          view,
          svc = null,
          types = view.types,
          placeholderMessage = """With ksqlDB, you can create custom types and use them in your KSQL statements.
                    |Here we list all types from all your ksqlDB servers. Go to the Services tab to manage them per service (clusters).""".trimMargin(),
          onDrop = KsqlDbReloadAction(view)
        ) },
      )
    }
  }
}

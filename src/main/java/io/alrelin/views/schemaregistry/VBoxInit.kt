/*
 * Fills a VBox with the schema registry card, which holds action buttons and either a tab pane
 * with the subjects and records tabs or the subjects table alone.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.views.components.actions
import io.alrelin.views.components.blockCard
import io.alrelin.views.components.content
import javafx.scene.control.TabPane
import javafx.scene.layout.VBox
import tornadofx.tabpane

class VBoxInit(private val view: SchemaRegistryView) : Function1<VBox, Unit> {
  override fun invoke(vbox: VBox) {
    vbox.blockCard("SCHEMA REGISTRY", view.infoBlocks.subjectsInfo) {
      actions(ActionsButtonsInitializer(view))
      content {
        // Both flags must be true for the tabs to appear; if either is false, only the subjects
        // table is shown.
        if (view.alrelinConfig.showSubjectSchemaVersionCountColumns && view.alrelinConfig.parseSchemas) {
          tabpane {
            tabClosingPolicy = TabPane.TabClosingPolicy.UNAVAILABLE
            with(view) { subjectsTab(); recordsTab() }
          }
        } else {
          with(view) { subjectsTable() }
        }
      }
    }
  }
}

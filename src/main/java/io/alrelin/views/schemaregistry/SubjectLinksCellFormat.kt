/*
 * Formats subject cells by replacing the graphic with a new VBox, which SubjectLinksBox fills with
 * up to five subject links and an overflow note.
 */
package io.alrelin.views.schemaregistry

import javafx.collections.ObservableSet
import javafx.scene.control.TableCell
import tornadofx.vbox

class SubjectLinksCellFormat(private val view: SchemaRegistryView) :
  Function2<TableCell<RecordInSubjectFX, ObservableSet<String>>, ObservableSet<String>, Unit> {
  override fun invoke(
    cell: TableCell<RecordInSubjectFX, ObservableSet<String>>,
    it: ObservableSet<String>
  ) {
    cell.graphic =
      cell.vbox(
        op = SubjectLinksBox(it, view)
      )
  }
}

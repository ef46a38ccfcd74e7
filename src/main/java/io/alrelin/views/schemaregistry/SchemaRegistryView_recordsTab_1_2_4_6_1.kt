package io.alrelin.views.schemaregistry

import javafx.scene.control.TableCell
import tornadofx.hbox

/**
 * Each render builds a fresh box, replacing the previous graphic.
 */
object SchemaRegistryView_recordsTab_1_2_4_6_1 : Function2<TableCell<RecordInSubjectFX, String>, String, Unit> {
  override fun invoke(cell: TableCell<RecordInSubjectFX, String>, it: String) {
    cell.graphic = cell.hbox(op = SchemaRegistryView_recordsTab_1_2_4_6_1_1(it, cell))
  }
}

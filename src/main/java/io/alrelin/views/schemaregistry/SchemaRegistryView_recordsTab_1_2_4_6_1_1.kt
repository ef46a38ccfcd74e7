package io.alrelin.views.schemaregistry

import io.alrelin.simpleLabel
import javafx.geometry.Pos
import javafx.scene.control.TableCell
import javafx.scene.layout.HBox

/**
 * Lays out the name label left-aligned inside the cell's box.
 */
class SchemaRegistryView_recordsTab_1_2_4_6_1_1(
  private val text: String,
  private val cell: TableCell<RecordInSubjectFX, String>
) : Function1<HBox, Unit> {
  override fun invoke(box: HBox) {
    box.alignment = Pos.CENTER_LEFT
    box.simpleLabel(
        text,
        SchemaRegistryView_recordsTab_1_2_4_6_1_1_1(cell)
    )
  }
}

/*
 * Fills a record-name cell's HBox: it aligns the content left and centred vertically, then adds
 * one label with the text, set up by RecordNameLabelSetup.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.simpleLabel
import javafx.geometry.Pos
import javafx.scene.control.TableCell
import javafx.scene.layout.HBox

class RecordNameCellBox(
  private val text: String,
  private val cell: TableCell<RecordInSubjectFX, String>
) : Function1<HBox, Unit> {
  override fun invoke(box: HBox) {
    box.alignment = Pos.CENTER_LEFT
    box.simpleLabel(
        text,
        RecordNameLabelSetup(cell)
    )
  }
}

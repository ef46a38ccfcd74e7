/*
 * Makes a record-name label copyable. If the row's record is marked nested, it also adds an
 * object-group icon and a tooltip saying that the record is part of a larger one.
 */
package io.alrelin.views.schemaregistry

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.enableCopy
import javafx.scene.control.Label
import javafx.scene.control.TableCell
import tornadofx.rowItem
import tornadofx.tooltip

class RecordNameLabelSetup(private val cell: TableCell<RecordInSubjectFX, String>) :
  Function1<Label, Unit> {
  override fun invoke(label: Label) {
    // Copy is enabled on every label, whether or not the record is nested.
    label.enableCopy()

    // This assumes the cell is attached to a row holding a record.
    if (cell.rowItem.nested) {
      label.apply {
        graphic = FontAwesomeIconView(FontAwesomeIcon.OBJECT_GROUP)
        tooltip("This record is nested, it's part of a larger record")
      }
    }
  }
}

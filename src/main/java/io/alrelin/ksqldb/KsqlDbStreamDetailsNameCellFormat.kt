/*
 * Formats a Name cell with left-aligned text. The ROWTIME and ROWKEY names also get a clock or key
 * icon to the right of the text, plus a grey text style.
 */
package io.alrelin.ksqldb

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.ContentDisplay
import javafx.scene.control.TreeTableCell
import tornadofx.addClass
import tornadofx.removeClass

class KsqlDbStreamDetailsNameCellFormat private constructor() : (TreeTableCell<FieldFX, String>, String) -> Unit {
  companion object {
    val instance = KsqlDbStreamDetailsNameCellFormat()
  }

  override fun invoke(cell: TreeTableCell<FieldFX, String>, text: String) {
    cell.alignment = Pos.CENTER_LEFT
    cell.text = text
    when (text) {
      "ROWTIME" -> {
        cell.graphic = FontAwesomeIconView(FontAwesomeIcon.CLOCK_ALT)
        cell.addClass(AlrelinStyles.lightGraphiteTextFill)
        cell.contentDisplay = ContentDisplay.RIGHT
      }
      "ROWKEY" -> {
        cell.graphic = FontAwesomeIconView(FontAwesomeIcon.KEY)
        cell.addClass(AlrelinStyles.lightGraphiteTextFill)
        cell.contentDisplay = ContentDisplay.RIGHT
      }
      else -> cell.removeClass(AlrelinStyles.lightGraphiteTextFill)
    }
  }
}

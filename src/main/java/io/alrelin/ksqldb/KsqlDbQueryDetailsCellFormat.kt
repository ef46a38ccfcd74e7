/*
 * Formats each name cell of the fields tree table: left-aligns it, shows the name as text, puts a
 * clock icon after ROWTIME and a key icon after ROWKEY, and adds the light graphite text style.
 */
package io.alrelin.ksqldb

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.ContentDisplay
import javafx.scene.control.TreeTableCell
import tornadofx.addClass

internal object KsqlDbQueryDetailsCellFormat : (TreeTableCell<FieldFX, String>, String) -> Unit {

  override fun invoke(cellFormat: TreeTableCell<FieldFX, String>, text: String) {
    cellFormat.alignment = Pos.CENTER_LEFT
    cellFormat.text = text
    // Only the exact uppercase names ROWTIME and ROWKEY match here.
    when (text) {
      "ROWTIME" -> {
        cellFormat.graphic = FontAwesomeIconView(FontAwesomeIcon.CLOCK_ALT)
        cellFormat.contentDisplay = ContentDisplay.RIGHT
      }
      "ROWKEY"  -> {
        cellFormat.graphic = FontAwesomeIconView(FontAwesomeIcon.KEY)
        cellFormat.contentDisplay = ContentDisplay.RIGHT
      }
    }
    cellFormat.addClass(AlrelinStyles.lightGraphiteTextFill)
  }
}

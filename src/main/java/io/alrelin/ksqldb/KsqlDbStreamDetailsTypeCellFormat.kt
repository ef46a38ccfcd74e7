/*
 * Renders a Type cell as a centred badge label holding the lowercased type name, with an extra
 * emphasis class for MAP, ARRAY and STRUCT.
 */
package io.alrelin.ksqldb

import io.alrelin.common.locale.Locales
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.control.TreeTableCell
import tornadofx.addClass

/**
 * Add a little pill
 */
class KsqlDbStreamDetailsTypeCellFormat private constructor(): (TreeTableCell<FieldFX, String>, String) -> Unit {
  companion object {
    val instance = KsqlDbStreamDetailsTypeCellFormat()
  }

  override fun invoke(cell: TreeTableCell<FieldFX, String>, t: String) {
    with(cell) {
      alignment = Pos.CENTER
      val text = t.lowercase(Locales.forDisplay)
      val label = Label(text)
      label.addClass(AlrelinStyles.badge)
      // The match uses the original text, so only upper-case names are emphasized: STRUCT gets the
      // class and is shown as struct.
      when (t) {
        "MAP", "ARRAY", "STRUCT" -> label.addClass(AlrelinStyles.badgeEmphasize)
      }
      graphic = label
    }
  }
}

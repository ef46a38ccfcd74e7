/*
 * Renders a type cell as a centered badge label that shows the type name in lowercase. STRUCT, MAP
 * and ARRAY get an extra emphasized style.
 */
package io.alrelin.ksqldb

import io.alrelin.common.locale.Locales
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.control.TreeTableCell
import tornadofx.addClass

internal object KsqlDbQueryDetailsTypeBadge : (TreeTableCell<FieldFX, String>, String?) -> Unit {

  override fun invoke(tableCell: TreeTableCell<FieldFX, String>, t: String?) {
    tableCell.alignment = Pos.CENTER
    // t must not be null, or !! throws. The when below tests the original t, so "STRUCT" displays
    // as "struct" but is still emphasized.
    val s = t!!.toLowerCase(Locales.forDisplay)
    tableCell.graphic = Label(s).apply {
      addClass(AlrelinStyles.badge)
      // Composite types get an emphasized badge
      when (t) {
        "STRUCT"  -> {
          addClass(AlrelinStyles.badgeEmphasize)
        }
        "MAP"     -> {
          addClass(AlrelinStyles.badgeEmphasize)
        }
        "ARRAY"   -> {
          addClass(AlrelinStyles.badgeEmphasize)
        }
        else      -> {}
      }
    }
  }

}

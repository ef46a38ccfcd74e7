/*
 * Styles the variants column: 100px fixed width, centered cells, and a header label carrying an
 * icon and a tooltip that explains the count.
 */
package io.alrelin.views.schemaregistry

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.ContentDisplay
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.fixedWidth
import tornadofx.label
import tornadofx.tooltip

internal val variantsColumnStyle: TableColumn<RecordInSubjectFX, Int>.() -> Unit = {
  fixedWidth(100)
  graphic = label(
    "Variants",
    FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)
  ) {
    // Puts the info icon after the header text.
    this.contentDisplay = ContentDisplay.RIGHT
    tooltip("The number of different schemas found for the same entity")
  }
  addClass(AlrelinStyles.centerAlignedColumn)
}

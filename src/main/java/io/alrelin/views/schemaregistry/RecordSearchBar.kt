/*
 * Builds the content of a right-aligned search row at least 30px tall. A grey label is bound
 * through loadingSubjectCount, and a spacer pushes the search field to the right edge. The search
 * field is wired to the record filter value and the filtered record list.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.searchfield
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.addClass
import tornadofx.label
import tornadofx.spacer
import tornadofx.stringBinding

internal fun SchemaRegistryView.recordSearchBar(): HBox.() -> Unit = {
  minHeight = 30.0
  alignment = Pos.CENTER_RIGHT
  label("") {
    textProperty().bind(loadingSubjectCount.stringBinding { "" })
    addClass(AlrelinStyles.darkGreyTextFill)
  }
  spacer()

  searchfield(
    recordInSubjectFilterTitleValue,
    "Filter record data...",
    filteredRecordsInSubject
  )
}

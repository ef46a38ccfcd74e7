/*
 * Fills a centered cell box with a loading spinner while the wrapped value is still missing, and
 * with the formatter's content once the value exists.
 */
package io.alrelin

import io.alrelin.styles.AlrelinStyles

import javafx.geometry.Pos
import javafx.scene.layout.VBox

import tornadofx.addClass
import tornadofx.progressindicator

internal class CellFormatLoadingOrderedCell<T : Comparable<T>>(
    private val wrapper: NonNullWrapperOrdered<T>?,
    private val formatter: VBox.(T) -> Unit
) : (VBox) -> Unit {
  override fun invoke(vbox: VBox) {
    vbox.apply {
      alignment = Pos.CENTER
      addClass(AlrelinStyles.centerAlignedColumn)
      // A null wrapper also counts as still loading.
      if (wrapper?.value == null) {
        progressindicator(CellFormatLoadingOrderedIndicator)
      } else {
        formatter.invoke(vbox, wrapper.value)
      }
    }
  }
}

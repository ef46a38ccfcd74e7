package io.alrelin

import io.alrelin.styles.AlrelinStyles

import javafx.geometry.Pos
import javafx.scene.control.TableCell
import javafx.scene.layout.VBox

import tornadofx.addClass
import tornadofx.progressindicator
import tornadofx.rowItem

internal class CellFormatLoadingCell<S, T>(
    private val wrapper: NonNullWrapper<T>?,
    private val formatter: (VBox.(S, T?) -> Unit),
    private val cell: TableCell<*, *>,
) : (VBox) -> Unit {
  override fun invoke(vbox: VBox) {
    vbox.apply {
      alignment = Pos.CENTER
      addClass(AlrelinStyles.centerAlignedColumn)
      // A null wrapper and a wrapper whose value is still null both show the spinner; the
      // formatter runs only once a value exists.
      if (wrapper?.value == null) {
        progressindicator(CellFormatLoadingIndicator)
      } else {
        // Unchecked cast: the row item is assumed to be of type S; any other row type fails inside
        // the formatter.
        val item = cell.rowItem as S
        formatter.invoke(vbox, item, wrapper.value)
      }
    }
  }
}

/*
 * Limits a loading progress indicator's maximum height to 20 pixels.
 */
package io.alrelin

import javafx.scene.control.ProgressIndicator

internal object CellFormatLoadingIndicator : (ProgressIndicator) -> Unit {
  override fun invoke(indicator: ProgressIndicator) {
    indicator.apply { maxHeight = 20.0 }
  }
}

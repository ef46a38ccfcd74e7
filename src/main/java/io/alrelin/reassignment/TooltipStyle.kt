/*
 * Applies a theme-driven text color and a 100 ms show delay to a tooltip.
 */
package io.alrelin.reassignment

import io.alrelin.app.AlrelinUI
import io.alrelin.kjavafx.kCSS
import javafx.scene.control.Tooltip
import javafx.util.Duration
import tornadofx.stringBinding

internal object TooltipStyle : (Tooltip) -> Unit {
  override fun invoke(tooltip: Tooltip) {
    with(tooltip) {
      // The binding keeps the color in step with theme changes. A null theme yields a null style,
      // and while the style is bound it cannot be set directly.
      styleProperty().bind(AlrelinUI.theme.stringBinding { it?.let { theme -> kCSS.kTextFill(theme.text.black) } })
      showDelay = Duration.millis(100.0)
    }
  }
}

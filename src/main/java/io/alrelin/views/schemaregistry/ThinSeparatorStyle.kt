package io.alrelin.views.schemaregistry

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Separator
import tornadofx.addClass

/**
 * Builder for a Separator; the 20px minimum height keeps even thin separators visible.
 */
internal val thinSeparatorStyle: Separator.() -> Unit = {
  minHeight = 20.0
  addClass(AlrelinStyles.thinSeparator)
}

/*
 * Sets an inline style's font weight to normal when invoked.
 */
package io.alrelin.reassignment

import javafx.scene.text.FontWeight
import tornadofx.InlineCss

internal object NormalFontWeight : (InlineCss) -> Unit {
  override fun invoke(style: InlineCss) {
    style.fontWeight = FontWeight.NORMAL
  }
}

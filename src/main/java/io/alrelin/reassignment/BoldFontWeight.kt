/*
 * Sets an inline style's font weight to bold when invoked.
 */
package io.alrelin.reassignment

import javafx.scene.text.FontWeight
import tornadofx.InlineCss

internal object BoldFontWeight : (InlineCss) -> Unit {
  override fun invoke(style: InlineCss) {
    style.fontWeight = FontWeight.BOLD
  }
}

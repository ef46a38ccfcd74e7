/*
 * Sets the inline CSS font size of a JSON area to 16 pixels.
 */
package io.alrelin

import tornadofx.InlineCss
import tornadofx.px

internal object JsonAreaFontSize : (InlineCss) -> Unit {
  override fun invoke(style: InlineCss) {
    style.apply { fontSize = 16.px }
  }
}

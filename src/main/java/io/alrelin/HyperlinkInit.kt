/*
 * Hyperlink initializer that leaves the hyperlink exactly as it is.
 */
package io.alrelin

import javafx.scene.control.Hyperlink

internal object HyperlinkInit : (Hyperlink) -> Unit {
  override fun invoke(hyperlink: Hyperlink) {
    // no op
  }
}

/*
 * Builds inline CSS text that joins the theme's emphasized text fill with a font size of 12.
 */
package io.alrelin

import io.alrelin.kjavafx.kCSS
import io.alrelin.styles.Theme

internal object ClusterNumberLabelStyle : (Theme?) -> String? {
  override fun invoke(theme: Theme?) =
      theme?.let { (kCSS.kTextFill(it.text.emphasize)) } + kCSS.kFontSize(12)
}

/*
 * Builds normal-weight CSS for leader skew labels, with the text fill taken from the theme's light
 * text colour.
 */
package io.alrelin.brokers

import io.alrelin.kjavafx.kCSS
import io.alrelin.styles.Theme
import javafx.scene.text.FontWeight

val BrokersViewLeaderSkewNormalStyle: (Theme?) -> String? = { theme ->
    theme?.let { kCSS.kTextFill(it.text.light) } + kCSS.kFontWeight(FontWeight.NORMAL)
}

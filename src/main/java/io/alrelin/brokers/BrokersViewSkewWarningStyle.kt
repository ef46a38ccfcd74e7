/*
 * Builds bold CSS for skew labels, with the text fill taken from the theme's warning text colour.
 */
package io.alrelin.brokers

import io.alrelin.kjavafx.kCSS
import io.alrelin.styles.Theme
import javafx.scene.text.FontWeight

val BrokersViewSkewWarningStyle: (Theme?) -> String? = { theme ->
    theme?.let { kCSS.kTextFill(it.text.warning) } + kCSS.kFontWeight(FontWeight.BOLD)
}

/*
 * Returns a CSS text fill that blends the theme's light text colour toward its warning colour by
 * temperature, or null when no theme is given.
 */
package io.alrelin.views.topics

import io.alrelin.kjavafx.kCSS
import io.alrelin.styles.Theme

private class ThemeTextFill(private val temperature: Double) {
    operator fun invoke(it: Theme?): String? = it?.let { theme -> kCSS.kTextFill(theme.text.light.interpolate(theme.text.warning, temperature)) }
}

/*
 * Turns a theme into a background-color style from the theme's black background at half opacity; a
 * null theme yields an empty string.
 */
package io.alrelin.views.welcome

import io.alrelin.kjavafx.kCSS
import io.alrelin.styles.AlrelinStyles
import io.alrelin.styles.Theme

object WelcomeScreenBackgroundColor : (Theme?) -> String? {
    override fun invoke(theme: Theme?): String? {
        return if (theme != null) kCSS.kBackgroundColor(AlrelinStyles.withOpacity(theme.background.black, 0.5)) else ""
    }
}

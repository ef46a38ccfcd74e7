/*
 * Produces a background-color style from the theme's black background at half opacity, and returns
 * an empty string when the theme is null.
 */
package io.alrelin.views.welcome

import io.alrelin.kjavafx.kCSS
import io.alrelin.styles.AlrelinStyles
import io.alrelin.styles.Theme

object WelcomeScreenOverlayColor : (Theme?) -> String? {
    override fun invoke(theme: Theme?): String? {
        return if (theme != null) kCSS.kBackgroundColor(AlrelinStyles.withOpacity(theme.background.black, 0.5)) else ""
    }
}

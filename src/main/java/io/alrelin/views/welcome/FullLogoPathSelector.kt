/*
 * Returns the theme's logo path, or the bundled default image when the theme or its logo is
 * absent.
 */
package io.alrelin.views.welcome

import io.alrelin.styles.Theme

object FullLogoPathSelector : (Theme?) -> String? {
    override fun invoke(theme: Theme?): String? {
        return theme?.logos?.alrelin ?: "/alrelin-blue.png"
    }
}

/*
 * Returns the theme's logo path, or a bundled default image path when no theme or logo is set.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.styles.Theme

object AivenLogoPath : (Theme?) -> String? {
    override fun invoke(theme: Theme?) = theme?.logos?.aiven ?: "/aiven-logo.png"
}

/*
 * Gives the theme's Red Hat logo path, or a bundled default.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.styles.Theme

object RedhatLogoPath : (Theme?) -> String {
    override fun invoke(theme: Theme?): String = theme?.logos?.redhat ?: "/redhat-logo.png"
}

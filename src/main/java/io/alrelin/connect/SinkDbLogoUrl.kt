/*
 * Gives the theme's database logo, or a default when any step is null.
 */
package io.alrelin.connect

import io.alrelin.styles.Theme

internal object SinkDbLogoUrl : (Theme?) -> String? {
    override fun invoke(theme: Theme?): String? = theme?.logos?.db ?: "/db.png"
}

/*
 * Returns the theme's JSON viewer stylesheet, or null when the theme or its stylesheets are null.
 */
package io.alrelin

import io.alrelin.styles.Theme

internal object WebJsonAreaStylesheet : (Theme?) -> String? {
    override fun invoke(p1: Theme?): String? = p1?.externalStylesheets?.jsonViewer
}

/*
 * Returns the theme's redpanda logo path, or the bundled default when the theme or that path is
 * null.
 */
package io.alrelin.views

import io.alrelin.styles.Theme

object RedpandaLogoPath : ((Theme?) -> String?) {

    override fun invoke(it: Theme?) = it?.logos?.redpanda ?: "/redpanda-logo.png"

}

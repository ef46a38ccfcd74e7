/*
 * Opens the auth login URL through SystemUtils and ignores the clicked button. URI.create throws
 * IllegalArgumentException if the URL string is malformed.
 */
package io.alrelin.views.welcome

import io.alrelin.analytics.tracking.Links
import io.alrelin.app.Alrelin
import io.alrelin.utils.SystemUtils
import java.net.URI
import javafx.scene.control.Button

object OpenLoginUrl : (@JvmSuppressWildcards Button) -> Unit {
    override fun invoke(it: Button) {
        val loginUrl = Alrelin.auth.loginUrl
        SystemUtils.openURI(
            URI.create(loginUrl),
            Links.Alrelin.Auth
        )
    }
}

/*
 * Opens the documentation page through SystemUtils.openURI, passing a tracking Links entry with
 * the URI. It is used as the click action of the form's documentation hyperlink.
 */
package io.alrelin.security

import io.alrelin.analytics.tracking.Links
import io.alrelin.utils.SystemUtils
import java.net.URI

object OpenDocumentationAction : () -> Unit {
    override fun invoke() {
        SystemUtils.openURI(
            URI("https://docs.acme.example/sign-in-section/licenses-and-activations/offline-licenses"),
            Links.Alrelin.Documentation
        )
    }
}

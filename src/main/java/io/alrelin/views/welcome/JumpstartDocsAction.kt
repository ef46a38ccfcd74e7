/*
 * Opens the documentation page on setting up a cluster connection through SystemUtils, tagging the
 * click with the Links documentation entry.
 */
package io.alrelin.views.welcome

import io.alrelin.analytics.tracking.Links
import io.alrelin.utils.SystemUtils
import java.net.URI

object JumpstartDocsAction : () -> Unit {
    override fun invoke() {
        SystemUtils.openURI(
            URI("https://docs.vendor.example/kafka-cluster-connection/setting-up-a-connection-to-kafka"),
            Links.Alrelin.Documentation
        )
    }
}

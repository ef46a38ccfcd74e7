package io.alrelin.views.welcome

import io.alrelin.analytics.tracking.Links
import io.alrelin.utils.SystemUtils

import java.net.URI

/**
 * Opens the local-cluster docs page and records the click as Links.Alrelin.Documentation.
 */
object DocumentationOpenAction : () -> Unit {
    override fun invoke() {
        SystemUtils.openURI(
            uri = URI("https://docs.vendor.example/desktop/kafka-cluster-connection/starting-a-local-kafka-cluster-in-seconds/"),
            analytics = Links.Alrelin.Documentation
        )
    }
}

package io.alrelin.views.welcome

import io.alrelin.utils.SystemUtils

/**
 * Opens the documentation page about connecting to an existing Kafka cluster.
 */
object ExistingClusterLearnMoreAction : () -> Unit {
    override fun invoke() {
        // Runs on each click; the path names a page, not a full address.
        SystemUtils.openDocumentation("/kafka-cluster-connection/setting-up-a-connection-to-kafka")
    }
}

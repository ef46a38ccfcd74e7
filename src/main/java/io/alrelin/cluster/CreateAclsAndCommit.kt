/*
 * Finishes the automatic Redhat setup in four steps: it may first create ACLs, then builds a
 * configuration model from the fragment's auto-config, commits it, hands the result to the
 * fragment's callback, records an analytics event and closes the fragment. ImportClusterAction
 * launches it as a coroutine.
 */
package io.alrelin.cluster

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.connectors.ACLRequestUi
import io.alrelin.connectors.Redhat
import javafx.scene.control.Button

suspend fun createAclsAndCommit(fragment: RedhatIntegrationFragment, button: Button){
    // Always empty, so the ACL creation below is currently skipped
    val aclsToCreate = emptyList<ACLRequestUi>()

    if (aclsToCreate.isNotEmpty()) {
        with(fragment) {
            aclsCreationInProgress.value = true
            loadingMessage.value = "Creating ACLs..."

            val accessToken = redhatAutoConfig.tokenResponse.tokens.accessToken.value

            val userAclsToCreate = fragment.alrelinAcls
                .filter { it.selectedProperty.value }
                .map { it.request }

            // Each result is an either-like value; the left side holds a failure.
            val results = Redhat.createAcls(accessToken = accessToken, acls = userAclsToCreate)
            val errors = results.mapNotNull { it.leftOrNull() }

            // Any failed ACL request throws and ends the function, so the configuration below is
            // not committed.
            if (errors.isNotEmpty()) throw AggregateException(errors)

            aclsCreationInProgress.value = false
            loadingMessage.value = null
        }
    }


    val configModel = RedhatConfigurationModel(initialValue = fragment.redhatAutoConfig.toRedhatConfiguration())

    // The callback, the tracking and the close run only if the commit succeeds; otherwise the
    // fragment stays open.
    if (configModel.commit()) {
        fragment.callback(configModel.item)
        button.track(
            Cluster.Configuration.Redhat.created(),
            mapOf("mode" to "auto")
        )
        fragment.close()
    }
}

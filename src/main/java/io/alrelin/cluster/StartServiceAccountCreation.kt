/*
 * Creates a service account through the remote API and, on success, moves the wizard to the ACL
 * step. It raises the progress flag and message before launching a coroutine, then clears them
 * once the call returns. On success it stores the account and seeds the editable ACL list from the
 * default rules for the new client id.
 */
package io.alrelin.cluster

import arrow.core.Either
import io.alrelin.connectors.ACLRequestUi
import io.alrelin.connectors.Redhat
import io.alrelin.connectors.ServiceAccountsRequest
import io.alrelin.connectors.defaultACLs

import kotlinx.coroutines.launch

import tornadofx.asObservable

class StartServiceAccountCreation(
    private val fragment: RedhatIntegrationFragment
) : () -> Unit {
    override fun invoke() {
        // These are set before the launch so the progress state shows while the request runs.
        fragment.serviceAccountCreationInProgress.value = true
        fragment.loadingMessage.value = "Creating service account"
        fragment.launch {
            val token = fragment.redhatAutoConfig.tokenResponse.tokens.accessToken.value
            val request = ServiceAccountsRequest(
                fragment.redhatAutoConfig.serviceAccountName.value,
                fragment.redhatAutoConfig.serviceAccountDescription.value
            )
            val serviceAccount = Redhat.createServiceAccount(token, request)
            // These are cleared before the result is examined, so progress ends whether the call
            // succeeded or failed.
            fragment.serviceAccountCreationInProgress.value = false
            fragment.loadingMessage.value = null
            when (serviceAccount) {
                is Either.Right -> {
                    fragment.redhatAutoConfig.createdServiceAccount.value = serviceAccount.value
                    // The principal is "User:" followed by the client id, so a client id of abc
                    // gives "User:abc".
                    fragment.alrelinAcls.value = defaultACLs("User:${serviceAccount.value.clientId}").map {
                        ACLRequestUi(it)
                    }.asObservable()
                }
                is Either.Left -> throw serviceAccount.value
            }
            // This is reached only after a Right result, because a Left result throws first.
            fragment.currentWizardStep.value = RedhatIntegrationStep.AUTO_ACLS
        }
    }
}

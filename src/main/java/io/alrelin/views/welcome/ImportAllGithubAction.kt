/*
 * Each invocation opens a new GithubIntegrationImportAllView as a modal.
 */
package io.alrelin.views.welcome

import io.alrelin.cluster.GithubIntegrationImportAllView

internal object ImportAllGithubAction : Function0<Unit> {
    override fun invoke() {
        GithubIntegrationImportAllView().openModal()
    }
}

/*
 * Suspendable action that hands a ClustersImport event's clusters to the welcome view's
 * import-sync alert check.
 */
package io.alrelin.views.welcome

internal class AlertIfGithubImportSyncNecessary(private val view: WelcomeScreenView, private val event: ClustersImport) : suspend () -> Unit {
    override suspend fun invoke() = view.alertIfConfigFromGithubImportSyncNecessary(event.clusters)
}

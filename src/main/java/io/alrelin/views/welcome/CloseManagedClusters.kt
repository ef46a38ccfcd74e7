/*
 * Suspendable action that closes the welcome view's managed cluster controller when invoked.
 */
package io.alrelin.views.welcome

internal class CloseManagedClusters(private val view: WelcomeScreenView) : suspend () -> Unit {
    override suspend fun invoke() = view.managedClusterController.close()
}

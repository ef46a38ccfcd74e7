/*
 * Saves every cluster that is not managed to the first chosen file with the given password, then
 * records an export action on success or shows the error in an alert.
 */
package io.alrelin.views.welcome

import arrow.core.Either
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.app.Alrelin
import io.alrelin.safeAlert
import java.io.File

class ExportClustersCoroutine(private val files: List<File>, private val psw: String, private val view: WelcomeScreenView) {
    suspend fun export() {
        // ExportMenuAction passes a non-empty list here; an empty one would make first() throw.
        val path = files.first().toPath()
        val list = view.clusters.all.filtered { !it.isManaged }
        when (val result = ImportClusterService.save(path, psw, list)) {
            is Either.Right -> {
                Alrelin.tracker.action(Cluster.Configuration.exported())
            }

            is Either.Left -> {
                view.safeAlert(result.value)
            }
        }
    }
}

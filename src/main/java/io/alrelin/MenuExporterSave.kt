/*
 * When invoked, offers a save dialog proposing name.csv. For the chosen file it builds a CSV
 * exporter from op and appends data through launchWithProgress on menuButton within scope. It then
 * records an export event tagged with the csv format.
 */
package io.alrelin

import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.analytics.tracking.track
import io.alrelin.exporter.ObjectExporter
import javafx.scene.control.MenuButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class MenuExporterSave<A>(
    private val name: String,
    private val menuButton: MenuButton,
    private val analytics: AnalyticsObject,
    private val op: () -> ObjectExporter<A>,
    private val scope: CoroutineScope,
    private val data: List<A>,
) : () -> Unit {
    override fun invoke() {
        saveIntoNewFile(
            proposedFileName = "${this.name}.csv",
        ) { file ->
            val exporter = this.op().csv(file)
            this.scope.launchWithProgress(
                this.menuButton,
                context = Dispatchers.IO,
            ) {
                exporter.append(data)
            }
        }

        // The tracking call follows saveIntoNewFile directly and does not wait for the append
        // coroutine.
        this.menuButton.track(
            this.analytics.exported(),
            mapOf("format" to "csv"),
        )
    }
}

package io.alrelin

import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.analytics.tracking.track
import io.alrelin.exporter.ObjectExporter
import javafx.scene.control.MenuButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

private class MenuExporterSave(
    private val name: String,
    private val menuButton: MenuButton,
    private val analytics: AnalyticsObject,
    private val op: () -> Any?,
    private val scope: CoroutineScope,
    private val data: List<*>,
) : () -> Unit {
    /**
     * Writes the data to a user-chosen CSV file on the IO dispatcher while the menu button shows
     * progress.
     */
    override fun invoke() {
        saveIntoNewFile(
            proposedFileName = "${this.name}.csv",
        ) { file ->
            val exporter = (this.op() as ObjectExporter).csv(file)
            this.scope.launchWithProgress(
                this.menuButton,
                context = Dispatchers.IO,
            ) {
                exporter.append(data)
            }
        }

        // The export is tracked right away, whether or not a file was picked or the write
        // succeeded.
        this.menuButton.track(
            event = this.analytics.exported(),
            properties = mapOf("format" to "csv"),
        )
    }
}

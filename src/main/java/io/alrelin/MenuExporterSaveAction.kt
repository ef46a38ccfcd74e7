/*
 * Asks for a new file named after name with a .json suffix, requests an exporter from op, appends
 * data to it in a background coroutine, then records an export event.
 */
package io.alrelin

import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.analytics.tracking.track
import io.alrelin.exporter.ObjectExporter
import javafx.scene.control.MenuButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Saves `data` as JSON to a new file named after `name`, using the exporter `op` returns.
 */
internal class MenuExporterSaveAction<A>(private val name: String, private val thisApply: MenuButton, private val analytics: AnalyticsObject, private val op: () -> ObjectExporter<A>, private val thisMenuexporter: CoroutineScope, private val data: List<A>) : () -> Unit {
    override fun invoke() {
        saveIntoNewFile("$name.json") { file ->
            val exporter = op().json(file)
            // The append runs on the IO dispatcher, off the UI thread, and the menu button is
            // handed over to show progress.
            thisMenuexporter.launchWithProgress(thisApply, context = Dispatchers.IO) { exporter.append(data) }
        }
        // The event is recorded outside the callback, so recording it does not depend on the
        // callback running.
        thisApply.track(analytics.exported(), mapOf("format" to "json"))
    }
}

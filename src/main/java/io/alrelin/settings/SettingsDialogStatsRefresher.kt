/*
 * Loops forever inside a coroutine and pushes the dialog's uptime, heap figures and local database
 * total into its properties. It ends only when the coroutine is cancelled or an update throws.
 */
package io.alrelin.settings

import io.alrelin.humanReadableByteCount
import io.alrelin.monitoring.service.local.LocalDatabases
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

// Refreshes the uptime, heap and local database figures once a second.
internal class SettingsDialogStatsRefresher(val dialog: SettingsDialog) {
    suspend fun run() {
        while (true) {
            // The wait comes first, so the figures keep their starting values for the first
            // second.
            delay(TimeUnit.SECONDS.toMillis(1))
            with(dialog) {
                uptimeProperty.value = uptime()
                heapSizeProperty.value = heapSize()
                heapUsedProperty.value = heapUsed()
                heapFreeProperty.value = heapFree()
                heapMaxProperty.value = heapMax()
                // Adds up the byte sizes reported for each local database and skips nulls before
                // formatting. For example, sizes 1024 and null give a total of 1024.
                localDatabases.value = LocalDatabases
                        .totalByteSize()
                        .toList()
                        .map { it.second }
                        .filterNotNull()
                        .sum()
                        .humanReadableByteCount()
            }
        }
    }
}

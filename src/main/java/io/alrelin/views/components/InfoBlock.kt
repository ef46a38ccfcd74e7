/*
 * Holds the data for one displayed metric: its observable value, its name, and optional tooltip,
 * warning, link and copy flag.
 */
package io.alrelin.views.components

import javafx.beans.value.ObservableValue

data class InfoBlock(
        val metricValue: ObservableValue<String>,
        val metricName: String, val tooltip: String?=null,
        val warningMessage: ObservableValue<String>?=null,
        val link: ObservableValue<String>?=null,
        val enableCopy: Boolean = false
)

/*
 * Describes an available plugin; isSource and isSink match type exactly, case-sensitively.
 */
package io.alrelin.connect.models

data class ConnectorPlugin(val type: String, val className: String, val version: String) {
    val isSource = type == "source"
    val isSink = type == "sink"
}

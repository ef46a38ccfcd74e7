/*
 * Groups four viewer-related string values into one immutable data class.
 */
package io.alrelin.styles

data class ExternalStylesheets(
    val jsonViewer: String,
    val diffViewer: String,
    val prismSql: String,
    val graphViz: String
)

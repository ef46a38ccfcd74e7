/*
 * Lists the filter choices, each with a display label.
 */
package io.alrelin.views.clients.consumer

enum class FilterKind(val label: String) { SIMPLE("Simple"), ADVANCED("Advanced"), COMPOSED("Composed") }

/*
 * Wraps the prompt text that SearchableComboBox hands to the skin it creates.
 */
package io.alrelin.kjavafx

@JvmInline
value class SearchableComboBoxOptions(
    val promptText: String,
)

/*
 * Holds an optional placeholder and autocomplete list, both null unless given.
 */
package io.alrelin.kjavafx

import javafx.collections.ObservableList

data class TextFieldSettings(
    val placeholder: String? = null,
    val autocomplete: ObservableList<String>? = null
)

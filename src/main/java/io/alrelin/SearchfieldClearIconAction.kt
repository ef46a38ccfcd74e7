/*
 * Button callback that empties the query property and ignores the button passed to it.
 */
package io.alrelin

import javafx.beans.property.Property
import javafx.scene.control.Button

internal class SearchfieldClearIconAction(private val query: Property<String>) : (Button) -> Unit {
    override fun invoke(p1: Button) {
        query.value = ""
    }
}

/*
 * Fills a VBox with key, value and header rows for an Equals filter, and each row hands the shared
 * filter to its field builder.
 */
package io.alrelin.views.clients.consumer

import javafx.scene.layout.VBox

internal class EqualsFilterBox(private val filter: ConsumeFilter) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        with(vbox) {
            myField("Key?") { EqualsKeyField(filter).invoke(this) }
            myField("Value?") { EqualsValueField(filter).invoke(this) }
            myField("Header?") { EqualsHeaderField(filter).invoke(this) }
        }
    }
}

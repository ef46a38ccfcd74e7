/*
 * Fills a VBox with four rows for a Regex filter; unlike the other boxes, the header key and
 * header value get separate rows, and the second row has an empty label.
 */
package io.alrelin.views.clients.consumer

import javafx.scene.layout.VBox

internal class RegexFilterBox(private val filter: ConsumeFilter) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        with(vbox) {
            myField("Key?") { RegexKeyField(filter).invoke(this) }
            myField("Value?") { RegexValueField(filter).invoke(this) }
            myField("Header?") { RegexHeaderKeyField(filter).invoke(this) }
            myField("") { RegexHeaderValueField(filter).invoke(this) }
        }
    }
}

/*
 * Fills a VBox with key, value and header rows for a does-not-contain filter, and each row's field
 * builder receives the same filter.
 */
package io.alrelin.views.clients.consumer

import javafx.scene.layout.VBox

internal class DoesNotContainFilterBox(private val filter: ConsumeFilter) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        with (vbox) {
            myField("Key?") { DoesNotContainKeyField(filter).invoke(this) }
            myField("Value?") { DoesNotContainValueField(filter).invoke(this) }
            myField("Header?") { DoesNotContainHeaderField(filter).invoke(this) }
        }
    }
}

/*
 * Builds the function search row by handing dialog.functionsSearchTerm, a prompt and
 * dialog.functions to searchfield.
 */
package io.alrelin.ksqldb

import io.alrelin.searchfield
import javafx.scene.layout.HBox
import tornadofx.spacer

internal class HBoxSearchLambda(private val dialog: KsqlDbQueryDialog): (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        // The spacer is added before the field, so the field sits at the right end of the row.
        hbox.spacer()
        hbox.searchfield(
            dialog.functionsSearchTerm,
            "Search a function...",
            dialog.functions
        )
    }
}

/*
 * Adds the Earliest and Latest radio buttons to the given row. It then binds the toggle group's
 * selected value to dialog.autoOffsetResetProperty, so the property holds "earliest" or "latest".
 */
package io.alrelin.ksqldb

import io.alrelin.toggleradiobutton
import javafx.scene.control.ToggleGroup
import javafx.scene.layout.HBox
import tornadofx.selectedValueProperty

internal class StartFromToggleGroupLambda(
    private val buttonBox: HBox,
    private val dialog: KsqlDbQueryDialog
): (ToggleGroup) -> Unit {
    override fun invoke(group : ToggleGroup) {
        // The buttons go into buttonBox because a ToggleGroup is not a node and cannot hold
        // children.
        buttonBox.toggleradiobutton(
            "Earliest",
            value = "earliest",
            op = EarliestRadioLambda
        )

        buttonBox.toggleradiobutton(
            "Latest",
            value = "latest",
            op = LatestRadioLambda
        )

        // The binding is bidirectional, so changes on either the group side or the property side
        // carry across.
        group.selectedValueProperty<String>()
            .bindBidirectional(dialog.autoOffsetResetProperty)
    }

}

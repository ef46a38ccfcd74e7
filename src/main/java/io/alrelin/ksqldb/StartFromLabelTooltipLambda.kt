/*
 * Attaches a tooltip to the Start from label saying that it sets auto.offset.reset.
 */
package io.alrelin.ksqldb

import javafx.scene.control.Label
import tornadofx.tooltip

internal object StartFromLabelTooltipLambda: (Label) -> Unit {
    override fun invoke(label: Label) {
        label.tooltip("Start the query from the beginning or from the ending (auto.offset.reset)")
    }
}

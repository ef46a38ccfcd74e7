/*
 * A list cell that shows each strategy's title and disables any strategy that is not enabled, and
 * also LESS_MOVES when withLessMoves is false.
 */
package io.alrelin.reassignment

import javafx.scene.control.ListCell

class ReassignStrategyListCell(val withLessMoves: Boolean) : ListCell<ReassignStrategy>() {
    override fun updateItem(item: ReassignStrategy?, empty: Boolean) {
        super.updateItem(item, empty)
        if (empty) {
            // Cells get reused, so clearing the text keeps an old title from showing in an empty
            // row.
            text = null
        } else {
            text = item!!.toString()
            isDisable = !(item.enabled) || (item == ReassignStrategy.LESS_MOVES && !withLessMoves)
        }
    }
}

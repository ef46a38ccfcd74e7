/*
 * Adds a combo box to a field, bound to the fragment's selected strategy and offering every
 * ReassignStrategy value.
 */
package io.alrelin.reassignment

import tornadofx.Field
import tornadofx.combobox

internal class FieldStrategyComboBox(private val fragment: TopicReassignmentFragment) : (Field) -> Unit {
    override fun invoke(field: Field) {
        field.combobox(
            fragment.selectedStrategy,
            ReassignStrategy.values().toList(),
            StrategyComboBoxConfigurator(fragment)
        )
    }
}

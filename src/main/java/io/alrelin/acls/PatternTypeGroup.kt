/*
 * Adds Exact and Prefixed radio buttons to a field and binds the toggle group's selection both
 * ways to the popup's pattern type.
 */
package io.alrelin.acls

import io.alrelin.toggleradiobutton
import javafx.scene.control.ToggleGroup
import org.apache.kafka.common.resource.PatternType
import tornadofx.Field
import tornadofx.selectedValueProperty

class PatternTypeGroup(private val field: Field, private val owner: CreateAclPopup) : (ToggleGroup) -> Unit {
  override fun invoke(toggleGroup: ToggleGroup) {
    field.toggleradiobutton("Exact", value = PatternType.LITERAL) {}
    field.toggleradiobutton("Prefixed", value = PatternType.PREFIXED) {}
    // Each button carries a PatternType value, so the selected value maps straight onto the
    // owner's property.
    toggleGroup.selectedValueProperty<PatternType>().bindBidirectional(owner.patternType)
  }
}

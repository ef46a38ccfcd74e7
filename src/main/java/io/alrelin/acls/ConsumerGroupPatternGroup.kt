/*
 * Adds Exact and Prefixed radio buttons carrying LITERAL and PREFIXED as values, then links the
 * toggle group's selection to the popup's consumer group pattern type.
 */
package io.alrelin.acls

import io.alrelin.toggleradiobutton
import javafx.scene.control.ToggleGroup
import org.apache.kafka.common.resource.PatternType
import tornadofx.Field
import tornadofx.selectedValueProperty

internal class ConsumerGroupPatternGroup(
    private val field: Field,
    private val popup: CreateAclPopup
) : (ToggleGroup) -> Unit {
    override fun invoke(group: ToggleGroup) {
        field.toggleradiobutton(
            text = "Exact",
            value = PatternType.LITERAL,
            op = ExactRadioButtonNoOp
        )
        field.toggleradiobutton(
            text = "Prefixed",
            value = PatternType.PREFIXED,
            op = PrefixedRadioButtonNoOp
        )
        // Because the binding goes both ways, picking a button updates the popup's pattern type,
        // and changing that property changes the selected button.
        group.selectedValueProperty<PatternType>().bindBidirectional(popup.consumerGroupPatternType)
    }
}

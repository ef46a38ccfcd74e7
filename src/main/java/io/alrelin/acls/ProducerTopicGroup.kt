/*
 * Adds Exact and Prefixed radio buttons carrying LITERAL and PREFIXED as values, then links the
 * toggle group's selection to the popup's producer topic pattern type.
 */
package io.alrelin.acls

import io.alrelin.toggleradiobutton
import javafx.scene.control.ToggleGroup
import org.apache.kafka.common.resource.PatternType
import tornadofx.Field
import tornadofx.selectedValueProperty

internal class ProducerTopicGroup(
    private val field: Field,
    private val popup: CreateAclPopup
) : (ToggleGroup) -> Unit {
    override fun invoke(group: ToggleGroup) {
        field.toggleradiobutton(
            text = "Exact",
            value = PatternType.LITERAL,
            op = ProducerTopicExactRadio
        )
        field.toggleradiobutton(
            text = "Prefixed",
            value = PatternType.PREFIXED,
            op = ProducerTopicPrefixedRadio
        )
        // Because the binding goes both ways, a click updates the popup's pattern type and a
        // change to that property moves the selection.
        group.selectedValueProperty<PatternType>().bindBidirectional(popup.producerTopicPatternType)
    }
}

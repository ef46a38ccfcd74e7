/*
 * Builds the consumer topic field: a pair of Exact/Prefixed radio buttons tied to the popup's
 * consumerTopicPatternType as a PatternType, plus a text field bound to the popup's
 * consumerTopicResourceName, with a prompt noting that empty means all topics.
 */
package io.alrelin.acls

import io.alrelin.toggleradiobutton
import javafx.geometry.Pos
import org.apache.kafka.common.resource.PatternType
import tornadofx.Field
import tornadofx.Fieldset
import tornadofx.selectedValueProperty
import tornadofx.textfield
import tornadofx.togglegroup

class ConsumerTopicField(val fieldset: Fieldset, val owner: CreateAclPopup): (Field) -> Unit {
    override fun invoke(field: Field) {
        field.labelContainer.prefWidth = 160.0
        fieldset.alignment = Pos.CENTER_LEFT
        field.togglegroup {
            field.toggleradiobutton("Exact", null, PatternType.LITERAL, ExactRadioButtonNoOp)
            field.toggleradiobutton("Prefixed", null, PatternType.PREFIXED, PrefixedRadioButtonNoOp)
            // The binding runs both ways, so the toggle selection and the popup property stay in
            // step whichever one changes.
            selectedValueProperty<PatternType>().bindBidirectional(owner.consumerTopicPatternType)
        }
        field.textfield(owner.consumerTopicResourceName) {
            promptText = "Optional. Empty means all topics."
        }
    }
}

/*
 * Builds a disabled form field showing the dialog's computed record name, tied by renderWhen to
 * the RecordName and TopicRecordName strategies.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.renderWhen
import javafx.scene.control.Label
import javafx.scene.layout.Priority
import tornadofx.Field
import tornadofx.hgrow
import tornadofx.textfield
import tornadofx.tooltip

fun CreateSubjectDialog.recordNameField(): Field.() -> Unit = {
    val label = (labelContainer.children.first() as Label)
    label.isDisable = true
    renderWhen(
        subjectStrategyProperty.isEqualTo(SubjectStrategy.RecordName)
            .or(subjectStrategyProperty.isEqualTo(SubjectStrategy.TopicRecordName))
    )
    tooltip("The record name is computed from the schema you entered")
    textfield(this@recordNameField.computedRecordName) {
        isDisable = true
        hgrow = Priority.ALWAYS
    }
}

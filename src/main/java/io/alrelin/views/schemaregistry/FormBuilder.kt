/*
 * Lays out the subject-creation form as a single unpadded fieldset that grows vertically. The
 * contents of each field come from FieldFormatSetup or from builder functions on the same
 * CreateSubjectDialog, so all fields read and write that dialog's state.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.renderWhen
import javafx.scene.control.Label
import javafx.scene.layout.Priority
import tornadofx.Form
import tornadofx.field
import tornadofx.fieldset
import tornadofx.paddingAll
import tornadofx.textfield
import tornadofx.tooltip
import tornadofx.vgrow

internal class FormBuilder(val dialog: CreateSubjectDialog) : (Form) -> Unit {

    override fun invoke(form: Form): Unit = with(form) {
        paddingAll = 0
        vgrow = Priority.ALWAYS
        fieldset {
            paddingAll = 0
            field("Format", op = FieldFormatSetup(dialog))
            field("Strategy", op = dialog.subjectStrategyField())
            field("Key or Value", op = dialog.topicNameStrategyField())
            field("Topic", op = dialog.topicPickerField())
            field("Custom Name", op = dialog.customNameField())
            field("Record Name", op = dialog.recordNameField())
            // The caption is dimmed by disabling the first child of the label container, and the
            // cast only succeeds while that child is a Label.
            field("Computed Name") {
                (labelContainer.children.first() as Label).isDisable = true
                // The condition is true only for the TopicName or TopicRecordName strategy, and a
                // null strategy makes it false.
                renderWhen(
                    dialog.subjectStrategyProperty.isEqualTo(SubjectStrategy.TopicName)
                        .or(dialog.subjectStrategyProperty.isEqualTo(SubjectStrategy.TopicRecordName))
                )
                tooltip("The subject name is computed from the previous options you set")
                textfield(dialog.computedSubjectName, op = subjectPreviewField)
            }
        }
    }
}

/*
 * Builds a form field whose text box edits the dialog's name property, passing renderWhen a
 * condition that is true only while the Custom strategy is selected.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.renderWhen
import javafx.scene.layout.Priority
import tornadofx.Field
import tornadofx.hgrow
import tornadofx.textfield
import tornadofx.tooltip

fun CreateSubjectDialog.customNameField(): Field.() -> Unit = {
    renderWhen(this@customNameField.subjectStrategyProperty.isEqualTo(SubjectStrategy.Custom))
    textfield(this@customNameField.nameProperty) {
        hgrow = Priority.ALWAYS
        promptText = "My new Subject name"
        tooltip("The subject name to create")
    }
}

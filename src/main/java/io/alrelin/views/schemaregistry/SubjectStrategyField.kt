/*
 * Builds a radio-button group offering the four subject naming strategies, whose chosen value the
 * other fields' renderWhen conditions read.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.toggleradiobutton
import tornadofx.Field
import tornadofx.selectedValueProperty
import tornadofx.togglegroup

fun CreateSubjectDialog.subjectStrategyField(): Field.() -> Unit = {
    togglegroup {
        toggleradiobutton(text = "Custom", value = SubjectStrategy.Custom) { }
        toggleradiobutton(text = "Topic Name", value = SubjectStrategy.TopicName) { }
        toggleradiobutton(text = "Record Name", value = SubjectStrategy.RecordName) { }
        toggleradiobutton(text = "Topic + Record Name", value = SubjectStrategy.TopicRecordName) { }

        // Binding both ways lets clicks update subjectStrategyProperty and lets property changes
        // select the matching button.
        selectedValueProperty<SubjectStrategy>().bindBidirectional(subjectStrategyProperty)
    }
}

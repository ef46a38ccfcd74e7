/*
 * Builds the Key or Value choice used with the TopicName strategy, passing renderWhen a condition
 * true only while that strategy is selected.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.renderWhen
import io.alrelin.toggleradiobutton
import tornadofx.Field
import tornadofx.selectedValueProperty
import tornadofx.togglegroup

fun CreateSubjectDialog.topicNameStrategyField(): Field.() -> Unit = {
    renderWhen(subjectStrategyProperty.isEqualTo(SubjectStrategy.TopicName))
    togglegroup {
        toggleradiobutton(text = "Key", value = TopicNameStrategy.Key) { }
        toggleradiobutton(text = "Value", value = TopicNameStrategy.Value) { }

        // The two-way binding keeps topicNameStrategyProperty and the selected button in step.
        selectedValueProperty<TopicNameStrategy>().bindBidirectional(topicNameStrategyProperty)
    }
}

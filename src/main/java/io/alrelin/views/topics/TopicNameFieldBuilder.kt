/*
 * Adds the topic name text field to a form field and binds it to the new topic's name. It offers
 * autocompletion over the view's existing topic names and attaches a validator that rejects
 * illegal or already existing names.
 */
package io.alrelin.views.topics

import org.apache.kafka.common.internals.Topic
import org.controlsfx.control.textfield.TextFields
import tornadofx.Field
import tornadofx.textfield
import tornadofx.validator

class TopicNameFieldBuilder(
    private val view: CreateTopicView
) : (Field) -> Unit {

    override operator fun invoke(field: Field) {
        field.textfield(view.newTopic.name) {
            promptText = "My new Topic name"
            // The suggestion popup lists existing topics, 600 wide with 20 visible rows.
            val autoFill = TextFields.bindAutoCompletion(this, view.existingTopics)
            autoFill.minWidth = 600.0
            autoFill.prefWidth = 600.0
            autoFill.visibleRowCount = 20
        }.apply {
            validator {
                // Topic.validate throws on an illegal name and its message becomes the error; a
                // duplicate name gets its own error, and null marks the input valid.
                try {
                    Topic.validate(it)
                    if (view.existingTopics.contains(it)) error("This topic \"$it\" already exists") else null
                } catch (ex: Exception) {
                    error(ex.message)
                }
            }
        }
    }
}

/*
 * Adds three text fields for a streams application's ACL: source topics, output topics and
 * application.id. Each field writes to a matching property on the popup. Every field uses the same
 * 160 label width and left-centre alignment as the other builders.
 */
package io.alrelin.acls

import javafx.geometry.Pos
import tornadofx.Fieldset
import tornadofx.field
import tornadofx.textfield

class TopicFields(private val owner: CreateAclPopup) : (Fieldset) -> Unit {
  override fun invoke(fieldset: Fieldset) {
    fieldset.field("Source Topics") {
      labelContainer.prefWidth = 160.0
      fieldset.alignment = Pos.CENTER_LEFT
      // The source-topic prompt is set by ReadTopicsPrompt, which is passed as the builder lambda
      // instead of an inline block.
      textfield(owner.streamsInputTopics, op = ReadTopicsPrompt)
    }
    fieldset.field("Into Topic") {
      labelContainer.prefWidth = 160.0
      fieldset.alignment = Pos.CENTER_LEFT
      // According to its prompt, this field takes several output topics as one comma-separated
      // entry.
      textfield(owner.streamsOutputTopics) {
        promptText = "Topic(s) the app writes into (separated by ',')"
      }
    }
    fieldset.field("application.id") {
      labelContainer.prefWidth = 160.0
      fieldset.alignment = Pos.CENTER_LEFT
      textfield(owner.streamsApplicationId) {
        promptText = "What is the application.id?"
      }
    }
  }
}

/*
 * Builds the producer form's main fieldset: no padding, vertical growth, a topic field, then a key
 * section and a value section split by a separator. Each section reads the popup's selected
 * template when this runs, so that template must be set before the fieldset is built.
 */
package io.alrelin.views.clients

import io.alrelin.forceHeight
import io.alrelin.styles.AlrelinStyles
import javafx.scene.layout.Priority
import tornadofx.Fieldset
import tornadofx.addClass
import tornadofx.field
import tornadofx.paddingAll
import tornadofx.separator
import tornadofx.vgrow

internal class DataFormFieldsetLambda(private val popup: ProducePopup) : (Fieldset) -> Unit {
   override fun invoke(fieldset: Fieldset) {
      fieldset.paddingAll = 0
      fieldset.vgrow = Priority.ALWAYS
      fieldset.field("Topic:", op = TopicsListField(popup))
      // Controls are appended in call order: format, options, then payload. Reordering these calls
      // reorders the form.
      popup.renderSerializerFormat(
         fieldset,
         RecordFieldTarget.KEY,
         popup.selectedTemplate.keyOptionsModel,
         popup.selectedTemplate.keyOptions
      )
      popup.renderSerdeOptions(
         fieldset,
         RecordFieldTarget.KEY, popup.selectedTemplate.keyOptionsModel.producerSettings
      )
      popup.renderSerdePayload(
         fieldset,
         RecordFieldTarget.KEY,
         popup.selectedTemplate.keyOptionsModel
      )
      // This 30-pixel thin separator keeps the key controls above it and the value controls below
      // it.
      fieldset.separator {
         forceHeight(30.0)
         addClass(AlrelinStyles.thinSeparator)
      }
      popup.renderSerializerFormat(
         fieldset,
         RecordFieldTarget.VALUE,
         popup.selectedTemplate.valueOptionsModel,
         popup.selectedTemplate.valueOptions
      )
      popup.renderSerdeOptions(
         fieldset,
         RecordFieldTarget.VALUE, popup.selectedTemplate.valueOptionsModel.producerSettings
      )
      popup.renderSerdePayload(
         fieldset,
         RecordFieldTarget.VALUE,
         popup.selectedTemplate.valueOptionsModel
      )
   }
}

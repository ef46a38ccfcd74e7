/*
 * Fills a form fieldset with producer options for the popup's selected template: forced partition,
 * compression type, idempotence and acks. Idempotence drives acks: enabling it sets acks to "-1"
 * and disables the three acks buttons, so the acks group, bound to the template's acks, then stays
 * on all.
 */
package io.alrelin.views.clients

import io.alrelin.onChangeSelfCleaning
import io.alrelin.toggleradiobutton
import tornadofx.Fieldset
import tornadofx.bind
import tornadofx.checkbox
import tornadofx.disableWhen
import tornadofx.field
import tornadofx.togglegroup

class OptionsFieldsetBuilder(private val popup: ProducePopup) : (Fieldset) -> Unit {

  override fun invoke(field: Fieldset) {
    field.field("Force Partition", op = OptionsFieldConfigurer(popup))
    field.field("Compression Type") {
      togglegroup(op = CompressionGroupConfigurer(popup, this))
    }
    field.field("Idempotence") {
      checkbox("", popup.selectedTemplate.idempotence)
      // Only a change to true acts here; turning idempotence off leaves acks at "-1" until the
      // user picks another button.
      popup.selectedTemplate.idempotence.onChangeSelfCleaning(popup) {
        if (it) {
          popup.selectedTemplate.acks.value = "-1" //if enabled, ack must be all
        }
      }
    }
    field.field("Acks") {
      togglegroup {
        toggleradiobutton("none", value = "0") { disableWhen(popup.selectedTemplate.idempotence) }
        toggleradiobutton("leader", value = "1") { disableWhen(popup.selectedTemplate.idempotence) }
        toggleradiobutton("all", value = "-1") { disableWhen(popup.selectedTemplate.idempotence) }
        bind(popup.selectedTemplate.acks)
      }
    }
  }
}

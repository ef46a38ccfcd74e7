/*
 * Handles an OpenConsumer event by opening a detached ConsumePopup for the event's topics and
 * template, then lists its stage in consumersPopups until the popup is undocked.
 */
package io.alrelin.views

import io.alrelin.safeConfirm
import io.alrelin.views.clients.consumer.ConsumePopup
import tornadofx.EventContext
import tornadofx.find
import tornadofx.whenUndockedOnce

internal class OpenConsumerHandler(private val view: MainView) : (EventContext, OpenConsumer) -> Unit {
  override fun invoke(evt: EventContext, it: OpenConsumer) {
    val params = mapOf(
            ConsumePopup::topicsParam to it.topics,
            ConsumePopup::templateParam to it.template
    )

    val popup = view.find<ConsumePopup>(params)
    // Pressing Escape shows a confirmation prompt, and the window closes only if the user
    // confirms.
    val stage = MainView.openDetached(popup, MainView.Companion.EscapeKeyBehavior.EscapeRequiresConfirm {
      popup.safeConfirm("Consumer window", "Are you sure you want to close the consumer?") { it.close()
      }
    })

    view.clusterViewModel.consumers.consumersPopups += stage

    // Runs once on undock and removes the stage added above.
    popup.whenUndockedOnce {
      view.clusterViewModel.consumers.consumersPopups -= stage
    }

  }
}

/*
 * Handles an OpenProducer event by opening a detached ProducePopup for the event's topic and
 * listing its stage in producersPopups while the popup stays open.
 */
package io.alrelin.views

import io.alrelin.safeConfirm
import io.alrelin.views.clients.ProducePopup
import tornadofx.EventContext
import tornadofx.find
import tornadofx.whenUndockedOnce

internal class OpenProducerHandler(private val view: MainView) : (EventContext, OpenProducer) -> Unit {
  override fun invoke(evt: EventContext, it: OpenProducer) {
    val params = mapOf(ProducePopup::topicParam to it.topic)
    val popup = view.find<ProducePopup>(params)
    // Pressing Escape shows a confirmation prompt before the window closes.
    val stage = MainView.openDetached(popup, MainView.Companion.EscapeKeyBehavior.EscapeRequiresConfirm {
      popup.safeConfirm("Producer window", "Are you sure you want to close the producer?") { it.close() }
    })

    view.clusterViewModel.producers.producersPopups += stage

    // Undocking removes the stage once, so the list keeps only open popups.
    popup.whenUndockedOnce {
      view.clusterViewModel.producers.producersPopups -= stage
    }
  }
}

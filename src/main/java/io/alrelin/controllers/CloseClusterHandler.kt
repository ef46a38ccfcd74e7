/*
 * Acts as a `CloseCluster` event callback taking the event context and the event, and clears state
 * by calling `clean` on the `KafkaAdminController`.
 */
package io.alrelin.controllers

import io.alrelin.views.CloseCluster
import tornadofx.EventContext

class CloseClusterHandler(private val controller: KafkaAdminController)
  : (EventContext, CloseCluster) -> Unit {
  override fun invoke(subscribe: EventContext, it: CloseCluster) {
    controller.clean()
  }

}

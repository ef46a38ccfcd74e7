/*
 * Checks a topic against the Producers feature through the popup's feature controller. A null
 * topic yields false without calling the controller.
 */
package io.alrelin.views.clients

import io.alrelin.common.scala.features.Producers

internal class ProducePopupManualTopicFeatureCheck(private val popup: ProducePopup) : (String?) -> Boolean {
    override fun invoke(it: String?) = it?.let {
        popup.featureController.isFeatureActive(
            Producers.getInstance(),
            it
        )
    } ?: false
}

/*
 * The same Producers feature check on a topic, used here to enable the start button. A null topic
 * yields false.
 */
package io.alrelin.views.clients

import io.alrelin.common.scala.features.Producers

internal class ProducePopupTopicFeatureCheck(private val popup: ProducePopup) : (String?) -> Boolean {
    override fun invoke(it: String?) = it?.let {
        popup.featureController.isFeatureActive(
            Producers.getInstance(),
            it
        )
    } ?: false
}

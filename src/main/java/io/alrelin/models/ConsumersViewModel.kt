/*
 * Exposes consumer-feature state for views. A limit from the feature controller decides both
 * whether another consumer popup may open and the upgrade message shown. Messages switch between
 * the live limit text and fixed strings, depending on global or per-topic feature activity.
 */
package io.alrelin.models

import io.alrelin.common.scala.features.Consumers
import io.alrelin.common.scala.features.ConsumersLimit
import io.alrelin.feature.FeatureController
import io.alrelin.feature.Limit
import javafx.collections.FXCollections
import javafx.stage.Stage
import tornadofx.booleanBinding
import tornadofx.stringBinding
import tornadofx.toProperty

class ConsumersViewModel : Model() {
    private val featureController: FeatureController by inject()

    /**
     * Callers add and remove stages here; its size is checked against the limit.
     */
    val consumersPopups = FXCollections.observableArrayList<Stage>()

    private val maxConsumersLimit = featureController.limit(ConsumersLimit.getInstance())

    /**
     * Recomputes when the limit or the popup list changes; a null limit allows creation.
     */
    val canCreateMoreConsumers = maxConsumersLimit.booleanBinding(consumersPopups) {
        !(it?.isLimitReached(consumersPopups.size) ?: false)
    }

    val consumerFeatureVisible = featureController.featureVisible(Consumers.getInstance())

    /**
     * Empty for Unlimited or null, so views show no text.
     */
    val consumersLimitMessage = maxConsumersLimit.stringBinding { limit ->
        when (limit) {
            is Limit.Limited -> "Your plan is restricted to ${limit.limit} consumers, please upgrade your plan to have more consumers."
            Limit.Unlimited, null -> ""
        }
    }

    /**
     * Feature activity is checked once at construction; only the limit text stays live.
     */
    val consumerMessage =
        if (featureController.isFeatureActive(Consumers.getInstance())) {
            this.consumersLimitMessage
        } else {
            "Your plan doesn't provide the consumer feature, please upgrade your plan.".toProperty()
        }

    /**
     * A topic-level grant yields the limit text; otherwise a global grant means only this topic is
     * restricted.
     */
    fun topicConsumerMessage(topicName: String) =
        if (featureController.isFeatureActive(Consumers.getInstance(), topicName)) {
            this.consumersLimitMessage
        } else
            when {
                featureController.isFeatureActive(Consumers.getInstance()) ->
                    "Your consume permission is restricted for the current topic, please contact your subscription administrator.".toProperty()
                else -> "Your plan doesn't provide the consumer feature, please upgrade your plan.".toProperty()
            }
}

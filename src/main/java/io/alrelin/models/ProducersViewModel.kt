/*
 * Tracks open producer popup stages and derives, from the plan's producer limit, whether another
 * may open and what message to show.
 */
package io.alrelin.models

import io.alrelin.common.scala.features.Producers
import io.alrelin.common.scala.features.ProducersLimit
import io.alrelin.feature.FeatureController
import io.alrelin.feature.Limit
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.stage.Stage
import tornadofx.booleanBinding
import tornadofx.stringBinding
import tornadofx.toProperty

class ProducersViewModel : Model() {
    private val featureController by inject<FeatureController>()
    val producersPopups: ObservableList<Stage> = FXCollections.observableArrayList()
    private val maxProducersLimit = featureController.limit(ProducersLimit)

    /**
     * Recomputes when the limit or popup list changes, and a null limit never blocks.
     */
    val canCreateMoreProducers = maxProducersLimit.booleanBinding(producersPopups) {
        !(it?.isLimitReached(producersPopups.count()) ?: false)
    }

    /**
     * Unlimited and null both give an empty message.
     */
    val producersLimitMessage = maxProducersLimit.stringBinding {
        when (it) {
            Limit.Unlimited -> ""
            is Limit.Limited -> "Your plan is restricted to ${it.limit} producers, please upgrade your plan to have more producers."
            null -> ""
        }
    }

    /**
     * Chosen once at construction, so toggling the feature later does not switch messages.
     */
    val producerMessage = if (featureController.isFeatureActive(Producers))
        producersLimitMessage
    else
        "Your plan doesn't provide the producer feature, please upgrade your plan.".toProperty()


}

/*
 * Binds the consumer menu item's enabled state, visibility and upgrade text to the current
 * selection, the selected topic names and feature flags, and sets its action to open a consumer on
 * the selection. When one topic is selected, only the per-topic checks apply. When more than one
 * is selected, the multiple-topics feature is also needed.
 */
package io.alrelin.views.topics

import io.alrelin.booleanBinding
import io.alrelin.common.scala.features.ConsumersTopicsMultiple
import io.alrelin.feature.drivenByProperty
import io.alrelin.sizeProperty
import javafx.beans.binding.Bindings
import javafx.collections.ObservableSet
import javafx.scene.control.MenuItem
import tornadofx.action
import tornadofx.eq

class ConsumerMenuItemBuilder(val view: TopicsView, val selectedTopicNames: ObservableSet<String>) : (MenuItem) -> Unit {

    override fun invoke(item: MenuItem) {

        val singleTopicSelected = view.selection.sizeProperty.eq(1)

        val multipleTopicsConsumerEnabled = view.featureController.featureActive(ConsumersTopicsMultiple.getInstance())
        val multipleTopicsConsumerVisible = view.featureController.featureVisible(ConsumersTopicsMultiple.getInstance())

        val consumerFeatureEnabled = view.clusterViewModel.consumers.canCreateMoreConsumers.and(selectedTopicNames
            .booleanBinding(ConsumerFeatureEnabledCheck(view)))

        // For example, with three topics selected the item is enabled only if more consumers can
        // be created, the per-topic check holds and ConsumersTopicsMultiple is active.
        val enableConsumer = consumerFeatureEnabled.and(
            singleTopicSelected.or(multipleTopicsConsumerEnabled)
        )

        val consumerFeatureVisible = selectedTopicNames
            .booleanBinding(ConsumerFeatureVisibleCheck(view))

        val renderConsumer = consumerFeatureVisible.and(
            singleTopicSelected.or(multipleTopicsConsumerVisible)
        )

        // Shows the fixed text while consumerFeatureEnabled is true, and otherwise the consumer
        // message as read at the time this runs.
        val upgradeText = Bindings.`when`(consumerFeatureEnabled)
            .then("(not in your plan)")
            .otherwise(view.clusterViewModel.consumers.consumerMessage.value)

        item.drivenByProperty(
            enableConsumer,
            renderConsumer,
            upgradeText = upgradeText
        )
        item.action(OpenConsumerAction(view))
    }
}

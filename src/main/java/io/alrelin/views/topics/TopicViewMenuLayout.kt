/*
 * Builds the right-hand action column of a topic view: a consume button, an import-data button and
 * an "ADVANCED" menu of admin actions. The class is a function over a VBox, so it can be passed as
 * a builder block. Each control hands its own setup to a separate builder object that is given the
 * same TopicView. Each control's enabled and visible states come from combined bindings over
 * feature flags and consumer or producer capacity.
 */
package io.alrelin.views.topics

import io.alrelin.filterOnProperty
import io.alrelin.sizeProperty
import io.alrelin.renderWhen
import io.alrelin.common.scala.features.Consumers
import io.alrelin.common.scala.features.ConsumergroupsCreate
import io.alrelin.common.scala.features.Producers
import io.alrelin.common.scala.features.TopicsImportdata
import io.alrelin.feature.drivenByFeature
import io.alrelin.feature.featureAware
import io.alrelin.fail
import io.alrelin.models.CreateConsumerGroup
import io.alrelin.models.ConsumerGroupDescription

import javafx.geometry.Pos
import javafx.scene.control.MenuItem
import javafx.scene.input.KeyCombination
import javafx.scene.layout.VBox

import kotlinx.coroutines.launch

import tornadofx.action
import tornadofx.menubutton
import tornadofx.find
import tornadofx.spacer
import tornadofx.item
import tornadofx.booleanBinding

/**
 * Holds no state of its own; everything it reads comes from topicView, so the same instance can
 * lay out more than one VBox.
 */
class TopicViewMenuLayout(private val topicView: TopicView) : (VBox) -> Unit {

    override fun invoke(vbox: VBox): Unit = with(vbox) {
        alignment = Pos.TOP_RIGHT

        // The button is enabled only while another consumer can be created and the Consumers
        // feature is active for this topic name. Its visibility depends only on the feature's
        // visibility, and consumerMessage is passed as the third argument.
        featureAware(
            topicView.clusterViewModel.consumers.canCreateMoreConsumers.and(topicView.featureController.featureActive(Consumers.getInstance(), topicView.topic.name)),
            topicView.featureController.featureVisible(Consumers.getInstance(), topicView.topic.name),
            topicView.clusterViewModel.consumers.consumerMessage,
            op = TopicConsumeButtonBuilder(topicView)
        )

        spacer(op = TopicViewSpacerHeight)

        // Import needs producer capacity plus both TopicsImportdata and Producers active. It shows
        // only when both features are visible, so either flag alone can hide it.
        featureAware(
            topicView.clusterViewModel.producers.canCreateMoreProducers
                    .and(topicView.featureController.featureActive(TopicsImportdata.getInstance(), topicView.topic.name))
                    .and(topicView.featureController.featureActive(Producers.getInstance(), topicView.topic.name)),
            topicView.featureController.featureVisible(TopicsImportdata.getInstance(), topicView.topic.name)
                    .and(topicView.featureController.featureVisible(Producers.getInstance(), topicView.topic.name)),
            topicView.clusterViewModel.producers.producerMessage,
            op = ImportDataButton(topicView)
        ).apply {
            // Aligns the node that featureAware returns, not the whole VBox, which stays
            // TOP_RIGHT.
            alignment = Pos.BOTTOM_RIGHT
        }

        menubutton("ADVANCED") {
            // Counts only the items whose visibleProperty is true. If feature flags hide every
            // item, the whole ADVANCED button stops rendering instead of opening an empty menu.
            renderWhen(items.filterOnProperty(MenuItem::visibleProperty) { it }.sizeProperty.greaterThan(0))

            // This item and "Check reassignments..." also get the menu button itself.
            item("Launch Preferred Replica Leader Election...", op = ElectionMenuItem(topicView, this))
            item("Reassign partitions...", op = ReassignmentMenuItem(topicView))
            item("Check reassignments...", op = CurrentReassignmentMenuItem(topicView, this))
            item("Add Partitions...", op = AddPartitionMenuSetup(topicView))
            // "Shortcut" resolves to Ctrl or Cmd depending on the platform, in JavaFX terms.
            item("Empty Topic...", KeyCombination.valueOf("Shift+Shortcut+E"), op = PartitionsCleanupMenuSetup(topicView))
            item("Change Replication Factor...", op = ReplicationFactorMenuSetup(topicView))
            item("Create consumer group...") {

                // Enabled only when the feature allows it and the topic's partitions property is
                // non-null.
                drivenByFeature(
                    ConsumergroupsCreate.getInstance(),
                    featureController = topicView.featureController,
                    alsoEnabledWhen = topicView.topic.partitionsProperty.isNotNull()
                )

                action {
                    // The callback ignores the created group and reloads the topic's
                    // consumer-group data. Failures from that coroutine go through fail to
                    // ConsumerGroupErrorAlert.
                    val params = mapOf(
                        CreateConsumerGroupCallbackKey to { group: CreateConsumerGroup ->
                            topicView.launch { LoadTopicDataForConsumerGroup(topicView).load() }.fail(ConsumerGroupErrorAlert(topicView))
                        },
                        CreateConsumerGroupFragment::topics to listOf(topicView.topic),
                        CreateConsumerGroupFragment::existingGroups to topicView.topic.consumerGroups.map(ConsumerGroupDescription::groupId).toSet()
                    )

                    // The fragment is looked up in the topic view's scope, so it shares that
                    // scope.
                    val view = find<CreateConsumerGroupFragment>(
                        topicView.scope,
                        params
                    )
                    view.openModal()
                }
            }

            booleanBinding(items) { any(MenuItem::isVisible) }
        }
    }
}

/*
 * Shows one consumer group, passed in as a parameter, with its members bound into a table. load
 * binds the member list, then fetches the group data in a background coroutine unless offsets are
 * already cached and no refresh is forced. The coroutine reports lag figures to the tracker and
 * refreshes the table on the JavaFX thread. removeMembers asks for confirmation, calls the admin
 * client and reloads on success.
 */
package io.alrelin.views.consumers

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.app.Alrelin
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.filterNullValues
import io.alrelin.filterOnProperty
import io.alrelin.launchWithProgress
import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.MemberDescription
import io.alrelin.safeAlert
import io.alrelin.safeConfirm
import io.alrelin.views.components.RefreshableFragment
import javafx.scene.Node
import javafx.scene.control.TableView
import javafx.scene.layout.Priority
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.javafx.JavaFx
import tornadofx.booleanListBinding
import tornadofx.hbox
import tornadofx.label
import tornadofx.listProperty
import tornadofx.stackpane
import tornadofx.style
import tornadofx.tableview
import tornadofx.vbox
import tornadofx.vgrow

class ConsumerView:
    RefreshableFragment(Cluster.Consumer, "Consumer"),
    CoroutineScope
{
    // Coroutines launched here start on the Default pool, so UI work inside them must switch to
    // Dispatchers.JavaFx.
    override val coroutineContext: CoroutineContext = Dispatchers.Default + CoroutineName("Consumer View")

    internal val kafkaAdminController: KafkaAdminController by inject(scope)

    internal val featureController: FeatureController by inject(scope)

    val consumerGroup: ConsumerGroupDescription by param()

    internal val allMembers = listProperty<MemberDescription>()

    // Keeps members whose selectedProperty is true.
    internal val selection = allMembers
        .filterOnProperty(MemberDescription::selectedProperty) { it }

    internal val noneSelected = booleanListBinding(allMembers) { selectedProperty.not() }

    // Must be assigned before a load coroutine reaches its refresh, or reading it throws
    // UninitializedPropertyAccessException.
    internal lateinit var mainTable: TableView<*>

    override val root = stackpane {
        vgrow = Priority.ALWAYS
        // The group summary and actions card, then the members card holding the table.
        vbox(10, op = ConsumerCardsSetup(this@ConsumerView))
    }

    override fun load(forceRefresh: Boolean) {
        allMembers.bind(consumerGroup.membersWithUnassigned)
        // Cached offsets mean the group was already loaded, so only a forced refresh fetches it
        // again.
        if (consumerGroup.committedOffsets.count() > 0 && forceRefresh.not()) {
            return
        }

        consumerGroup.committedOffsets.clear()
        consumerGroup.consumedTopicsWithOffsets.clear()

        // A null lag entry counts as 0 and null values inside an entry are skipped. For example,
        // entries [3, null, 2] and null give lags 5 and 0, so the min is 0, the max is 5 and the
        // total is 5.
        launch {
            kafkaAdminController.kafkaAdmin.loadConsumerGroupsData(listOf(consumerGroup))

            // Summed lag of each entry in the lag map
            val members = consumerGroup.topicPartitionsLagProperty
                .value
                .value
                ?.map { it.value?.values?.filterNotNull()?.sum() ?: 0L }
                ?: emptyList()

            Alrelin.tracker.action(
                Cluster.Consumer.loaded(),
                mapOf(
                    "assignedTopics" to consumerGroup.consumedPartitionsProperty.value?.value?.first,
                    "assignedPartitions" to consumerGroup.consumedPartitionsProperty.value?.value?.second,
                    "membersCount" to allMembers.size,
                    "minLag" to (members.minOrNull() ?: 0L),
                    "maxLag" to (members.maxOrNull() ?: 0L),
                    "totalLag" to members.sum()
                ).filterNullValues()
            )

            // Refreshing the table is a UI call, so it switches to the JavaFX thread.
            withContext(Dispatchers.JavaFx) { mainTable.refresh() }
        }
    }

    internal fun removeMembers(node: Node, text: String, members: List<MemberDescription> = emptyList()) {
        safeConfirm(text, "This will force the group to rebalance.\n\nThis action can be helpful to remove dead static members. Live members will re-join automatically.\n\nAre you sure ?") {
            launchWithProgress(node) {
                // On success the group is reloaded with forceRefresh on the JavaFX thread, since
                // load rebinds and clears observable lists. On failure an alert shows the error's
                // message.
                kafkaAdminController.kafkaAdmin.removeMembersFromConsumerGroup(consumerGroup, members)
                    .fold(
                        ifLeft = { this@ConsumerView.safeAlert("Error removing members: ${it.message}", it) },
						ifRight = { withContext(Dispatchers.JavaFx) { load(true) } }
                    )
            }
        }
    }
}

/*
 * Shows a cluster's consumer groups as a card with info blocks, a filterable and sortable table,
 * and a favorites-only toggle. Each refresh cancels the previous requests and launches two
 * coroutines on the JavaFX dispatcher: one fills the info blocks, and the other lists groups
 * through the feature limit, marks favorites, filters, sorts and optionally loads details. The
 * load and the live table filter both use shouldBeVisible, so a group counts as visible in the
 * same way in both places. Toggling a star writes the change back to the selected cluster
 * configuration. An uncaught coroutine failure sets the card's warning text and empties the table.
 */
package io.alrelin.views.consumers

import javafx.beans.property.SimpleStringProperty
import io.alrelin.SafeBooleanProperty
import io.alrelin.SafeStringProperty
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.client.KafkaAdminWrapper
import io.alrelin.common.scala.features.ConsumergroupsLimit
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.controllers.InfoBlocksController
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.ConsumerGroupState
import io.alrelin.models.settings.AlrelinConfigJson
import io.alrelin.views.components.InfoBlock
import io.alrelin.views.components.RefreshableView
import io.alrelin.views.components.blockCard
import io.alrelin.views.components.content
import io.alrelin.filterOnProperty
import io.alrelin.smartContains
import io.alrelin.sortAndRefresh
import javafx.animation.PauseTransition
import javafx.beans.binding.BooleanExpression
import javafx.beans.property.Property
import javafx.beans.property.SimpleBooleanProperty
import javafx.collections.ObservableList
import javafx.event.EventTarget
import javafx.scene.control.TableView
import javafx.util.Duration
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import tornadofx.SortedFilteredList
import tornadofx.asObservable
import tornadofx.label
import tornadofx.onChange
import tornadofx.runLater

class ConsumersView : RefreshableView(Cluster.Consumers, "Consumers"), CoroutineScope {
    /**
     * Detail threshold: with 100 groups, details load; with 101, they load only if
     * checkBoxFetchAll is set.
     */
    val MAX_REFRESH_ITEMS = 100
    /**
     * With a SupervisorJob, a failure in one launched request does not cancel its sibling or the
     * scope, so later refreshes can still launch.
     */
    private val job = SupervisorJob()
    val logger: Logger = LoggerFactory.getLogger(javaClass)
    /**
     * Receives uncaught exceptions from coroutines launched in this scope; the table is cleared
     * through runLater on the FX thread.
     */
    private val handler =
        CoroutineExceptionHandler { _, ex ->
            setViewError(ex, "There is an issue with consumers, please check Alrelin logs")
            runLater {
                clearViewItems()
            }
        }

    /**
     * Launched blocks run on the JavaFX thread, so they can change observable lists and properties
     * directly.
     */
    override val coroutineContext = job + Dispatchers.JavaFx + CoroutineName("Consumers") + handler

    private val consumersInfo: ObservableList<InfoBlock> = mutableListOf<InfoBlock>().asObservable()

    /**
     * Shown as the card's warning text; cleared when a refresh starts.
     */
    private val viewError = SimpleStringProperty("")

    internal val kafkaAdminController: KafkaAdminController by inject()
    /**
     * Read once at construction, unlike alrelinConfig below, which reads the controller's current
     * cluster on each access; the cast throws if the value is not a ClusterConfigurationJson.
     */
    private val selectedCluster =
        kafkaAdminController.selectedClusterProperty.value as ClusterConfigurationJson

    private val infoBlocksController: InfoBlocksController by inject()
    internal val clusterConfigurationController: ClusterConfigurationController by inject()

    internal val featureController: FeatureController by inject()
    /**
     * Fetched once, and later used both to trim the listed groups and to shape the info blocks.
     */
    internal val limit = featureController.getLimit(ConsumergroupsLimit.getInstance())

    /**
     * Must be assigned before any group load reaches sortAndRefresh, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mainTable: TableView<*>

    internal val onlyFavoriteGroups: Property<Boolean> =
        SafeBooleanProperty(false).track(Cluster.Consumers, "favorites-only")
    internal val consumerGroupFilterTitleValue: SafeStringProperty = SafeStringProperty("")
    /**
     * Each filterWhen re-runs the predicate when its own property changes and reads the other
     * property's current value, so the text filter and the favorites filter always apply together.
     */
    internal val allConsumerGroups =
        SortedFilteredList<ConsumerGroupDescription>(
            initialPredicate = {
                this@ConsumersView.shouldBeVisible(consumerGroupFilterTitleValue.value, it, onlyFavoriteGroups.value)
            }
        ).apply {
            filterWhen(consumerGroupFilterTitleValue) { filterValue, consumerGroup ->
                this@ConsumersView.shouldBeVisible(filterValue, consumerGroup, this@ConsumersView.onlyFavoriteGroups.value)
            }
            filterWhen(onlyFavoriteGroups) { shouldDisplayFavorites, consumerGroup ->
                this@ConsumersView.shouldBeVisible(
                    consumerGroupFilterTitleValue.value,
                    consumerGroup,
                    shouldDisplayFavorites
                )
            }
        }

    internal val checkBoxFetchAll = SafeBooleanProperty(false)

    /**
     * With query "" and onlyFavorite false, every group passes; with query "pay" and onlyFavorite
     * true, a group needs both a smartContains match and isFavorite.
     */
    private fun shouldBeVisible(query: String, consumerGroup: ConsumerGroupDescription, onlyFavorite: Boolean): Boolean {
        val isMatchingQuery = query.isEmpty() || consumerGroup.groupId.smartContains(query)
        val isMatchingFavoriteOnlyFilter = if (onlyFavorite) consumerGroup.isFavorite else true

        return isMatchingQuery && isMatchingFavoriteOnlyFilter
    }

    internal val selection =
        allConsumerGroups.items.filterOnProperty(
            ConsumerGroupDescription::isSelectedProperty,
        ) { it }

    init {
        // Debounce filter edits before reloading the consumer groups
        val pause = PauseTransition(Duration.seconds(0.6))
        // Each edit replaces the finish handler and restarts the 0.6-second pause, so a burst of
        // typing triggers a single forced refresh 0.6 seconds after the last change.
        consumerGroupFilterTitleValue.addListener { _, oldValue, newValue ->
            pause.setOnFinished {
                refreshData(true)
            }
            pause.playFromStart()
        }
    }

    override val root =
        blockCard("CONSUMERS", consumersInfo, viewError) {
            content { ConsumersViewContent(this@ConsumersView) }
        }

    @Volatile
    var inFlightConsumerGroupRequest: Job? = null

    @Volatile
    var inFlightConsumerInfoRequest: Job? = null

    override fun load(forceRefresh: Boolean) = refreshData(forceRefresh)

    internal val alrelinConfig: AlrelinConfigJson
        get() = kafkaAdminController.selectedCluster!!.alrelinConfig

    /**
     * Without forceRefresh, a reload happens only when the list is empty. Both in-flight jobs are
     * cancelled first, so an older request cannot overwrite newer results.
     */
    fun refreshData(forceRefresh: Boolean) {
        if (forceRefresh || allConsumerGroups.isEmpty()) {
            viewError.value = ""
            inFlightConsumerGroupRequest?.cancel()
            inFlightConsumerGroupRequest = null

            inFlightConsumerInfoRequest?.cancel()
            inFlightConsumerInfoRequest = null

            inFlightConsumerInfoRequest =
                launch {
                    consumersInfo.setAll(infoBlocksController.getConsumersInfo(this, limit))
                    // Cleared only on success; after a cancel, refreshData has already replaced
                    // the reference.
                    inFlightConsumerInfoRequest = null
                }

            inFlightConsumerGroupRequest =
                launch {
                    val kafkaAdmin: KafkaAdminWrapper =
                        kafkaAdminController.kafkaAdmin
                    // The same visibility predicate as the live filter is applied here, and
                    // sorted() relies on the natural ordering of ConsumerGroupDescription.
                    val consumerGroups =
                        limit
                            .applyOn(kafkaAdmin.listAllConsumerGroups())
                            .map { setFavoriteConsumerGroups(ConsumerGroupDescription(it.groupId, it.simple)) }
                            .filter { shouldBeVisible(it.groupId, it, onlyFavoriteGroups.value) }
                            .filter { shouldBeVisible(consumerGroupFilterTitleValue.value, it, onlyFavoriteGroups.value) }
                            .sorted()

                    allConsumerGroups.items.setAll(consumerGroups)

                    val loadDetails = consumerGroups.size <= MAX_REFRESH_ITEMS || checkBoxFetchAll.value
                    if (loadDetails) {
                        kafkaAdminController.kafkaAdmin.loadConsumerGroupsData(consumerGroups, alrelinConfig)
                    } else {
                        // Skipping details still marks each row as not loading with the Empty
                        // state, so no row stays in a loading display.
                        consumerGroups.forEach {
                            it.loading = false
                            it.state = ConsumerGroupState.Empty
                        }
                    }
                    // Re-sorts after the detail load, since that load can change the values the
                    // columns sort by.
                    mainTable.sortAndRefresh()
                    inFlightConsumerGroupRequest = null
                }
        }
    }

    /**
     * isFavorite is set before the listener is attached, so the initial value does not trigger a
     * save. Later toggles add or remove the group id from the cluster's favorites and persist the
     * whole cluster through createOrUpdate.
     */
    private fun setFavoriteConsumerGroups(group: ConsumerGroupDescription): ConsumerGroupDescription {
        group.isFavorite = selectedCluster.favoriteConsumerGroups.contains(group.groupId)
        group.isFavoriteProperty.onChange { favorite ->
            val currentFavorites = selectedCluster.favoriteConsumerGroups
            val newFavorites =
                if (favorite == true) {
                    currentFavorites + group.groupId
                } else {
                    currentFavorites - group.groupId
                }
            selectedCluster.favoriteConsumerGroups = newFavorites

            clusterConfigurationController.createOrUpdate(selectedCluster)
        }

        return group
    }

    internal fun EventTarget.star(
        isHoveringRow: BooleanExpression,
        isStarredProp: SimpleBooleanProperty,
    ) {
        // The label is set up by StarLabelSetup, which gets the star state, the hover state and
        // this view.
        label(op = StarLabelSetup(isStarredProp, isHoveringRow, this@ConsumersView))
    }

    /**
     * Logs the failure and shows its message on the card.
     */
    private fun setViewError(ex: Throwable, message: String) {
        logger.error(message, ex)
        viewError.value = message
    }

    /**
     * Empties the table, so no stale rows stay on screen after a failed load.
     */
    private fun clearViewItems() {
        // Only the backing items are cleared; the sorted and filtered view follows them.
        allConsumerGroups.items.clear()
    }
}

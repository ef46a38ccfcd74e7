/*
 * A TornadoFX view that lists the topics of the selected Kafka cluster and filters them by a text
 * query, by a leading underscore and by favorite status. It loads details in the background. load
 * starts coroutines on the JavaFX dispatcher for the info blocks, for the topics marked for
 * deletion (only when Zookeeper is configured) and for the topic list. Topics in that list are
 * tagged through regex groups and marked favorite, then merged into allTopics and enriched by
 * loadTopicData. Changes to favorites and group settings are written back to the selected cluster
 * and persisted through ClusterConfigurationController. dynamicColumns is lateinit and must be
 * assigned before load reaches updateDynamicColumns, or the access throws.
 */
package io.alrelin.views.topics

import arrow.core.Either
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.app.Alrelin
import io.alrelin.common.scala.features.TopicsConfigRead
import io.alrelin.common.scala.features.TopicsConsumersRead
import io.alrelin.common.scala.features.TopicsCountRead
import io.alrelin.common.scala.features.TopicsLimit
import io.alrelin.common.scala.features.TopicsSizeRead
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.controllers.InfoBlocksController
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.fail
import io.alrelin.feature.FeatureController
import io.alrelin.filterOnProperty
import io.alrelin.groups.GroupsConfiguration
import io.alrelin.groups.GroupsConfigurationJson
import io.alrelin.kafka.models.KTopic
import io.alrelin.launchWithProgress
import io.alrelin.metrics.MetricsController
import io.alrelin.models.ClusterViewModel
import io.alrelin.models.CreateConsumerGroup
import io.alrelin.models.CreateTopic
import io.alrelin.models.LoadTopicDataConfig
import io.alrelin.models.Node
import io.alrelin.models.TopicDescription
import io.alrelin.models.settings.AlrelinConfigJson
import io.alrelin.retryIO
import io.alrelin.safeAlert
import io.alrelin.smartContains
import io.alrelin.strings.RegexWithGroups
import io.alrelin.strings.RootCapturingGroup
import io.alrelin.strings.TaggedEntity
import io.alrelin.views.clients.DynamicTableViewColumnsService
import io.alrelin.views.components.InfoBlock
import io.alrelin.views.components.RefreshableView
import io.alrelin.views.components.blockCard
import javafx.beans.binding.BooleanExpression
import javafx.beans.property.Property
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.FXCollections
import javafx.event.EventTarget
import javafx.scene.control.TableView
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import org.apache.kafka.common.utils.OperatingSystem
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import tornadofx.*
import kotlin.coroutines.CoroutineContext

/**
 * Implementing CoroutineScope lets the bare launch and launchWithProgress calls below run in
 * coroutineContext.
 */
class TopicsView : RefreshableView(Cluster.Topics, "Topics"), CoroutineScope {

    /**
     * With a SupervisorJob, a failing child coroutine (for example the deletion-marks fetch) does
     * not cancel the other coroutines started by load.
     */
    private val job: CompletableJob = SupervisorJob()
    val logger: Logger = LoggerFactory.getLogger(this::class.java)
    /**
     * Exceptions that escape a launched coroutine end up here and are only logged, so a failed
     * load leaves the table as it was.
     */
    private val handler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        logger.error(exception.message, exception)
    }

    /**
     * Dispatchers.JavaFx runs every launched block on the JavaFX application thread, where the
     * observable lists and properties below are updated.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.JavaFx + CoroutineName("Topics") + handler

    private val topicsInfo = mutableListOf<InfoBlock>().asObservable()
    val topicFilterTitleValue = SimpleStringProperty("")
    val hidePrivateTopics = SimpleBooleanProperty(null, "Hide Private Topics", true).track(Cluster.Topics, "hide-private-topics")
    val onlyFavoriteTopics = SimpleBooleanProperty(null, "Only Favorite Topics", false).track(Cluster.Topics, "only-favorite-topics")

    /**
     * Hiding rules win over the query. With hidePrivateTopics true, "_schemas" is hidden for any
     * query. With onlyFavorite true, a non-favorite topic is hidden. Otherwise an empty query
     * shows the topic, and a non-empty one defers to smartContains.
     */
    private fun shouldBeVisible(query: String, hidePrivateTopics: Boolean, onlyFavorite: Boolean, item: TopicDescription): Boolean {
        val hideBecausePrivate = item.name.startsWith("_") && hidePrivateTopics
        val hideBecauseNotFavorite = onlyFavorite && !item.isFavorite
        val showBecauseMatch = query.isEmpty() || item.name.smartContains(query)
        return when {
            hideBecausePrivate -> false
            hideBecauseNotFavorite -> false
            else -> showBecauseMatch
        }
    }

    /**
     * initialPredicate reads all three properties. Each filterWhen below re-filters when its own
     * property changes, and receives that property's new value as an argument while reading the
     * other two from their properties.
     */
    val allTopics = SortedFilteredList<TopicDescription>(initialPredicate = {
        shouldBeVisible(
            topicFilterTitleValue.value,
            hidePrivateTopics.value,
            onlyFavoriteTopics.value,
            it
        )
    }).apply {
        this.filterWhen(topicFilterTitleValue) { query, topic ->
            shouldBeVisible(query, hidePrivateTopics.value, onlyFavoriteTopics.value, topic)
        }
        this.filterWhen(hidePrivateTopics) { hidePrivateTopics, topic ->
            shouldBeVisible(
                topicFilterTitleValue.value,
                hidePrivateTopics,
                onlyFavoriteTopics.value,
                topic
            )
        }
        this.filterWhen(onlyFavoriteTopics) { onlyFavorite, topic ->
            shouldBeVisible(
                topicFilterTitleValue.value,
                hidePrivateTopics.value,
                onlyFavorite,
                topic
            )
        }
    }
    val selection = allTopics.items.filterOnProperty(TopicsViewSelectedProperty, TopicsViewSelectionIdentity)
    internal val kafkaAdminController: KafkaAdminController by inject()
    val showDatesAsUTC = kafkaAdminController.isUTCTimezone
    /**
     * The cluster is read once at construction, so later changes to selectedClusterProperty do not
     * reach this view; alrelinConfig reads through this captured instance on every access.
     */
    val selectedCluster = kafkaAdminController.selectedClusterProperty.value
    internal val alrelinConfig: AlrelinConfigJson
        get() = selectedCluster.alrelinConfig
    internal val clusterConfigurationController: ClusterConfigurationController by inject()
    internal val featureController: FeatureController by inject()
    private val infoBlocksController: InfoBlocksController by inject()
    internal val metricsController: MetricsController by inject()
    internal val clusterViewModel: ClusterViewModel by inject()
    /**
     * When no cluster is selected, the elvis operator turns the null into false.
     */
    internal val isManagedClusterOnWindows: Boolean
        get() = OperatingSystem.IS_WINDOWS && kafkaAdminController.selectedCluster?.isManaged ?: false
    val numBrokers = SimpleIntegerProperty()
    private val allBrokers = mutableListOf<Node>().asObservable()
    var ft: TableView<*>? = null
    lateinit var dynamicColumns: DynamicTableViewColumnsService<TopicDescription>

    val customConfigColumnVisible: Property<Boolean> = SimpleBooleanProperty(false).track(Cluster.Topics, "show-custom-property")
    val customConfigColumn = SimpleStringProperty("retention.ms")
    /**
     * Holds topic names and is replaced as a whole by load when the Zookeeper query returns Right.
     */
    val topicsMarkedForDeletion = SimpleObjectProperty<List<String>>(FXCollections.observableArrayList())
    /**
     * Starts from the stored groups configuration; the listener in init persists every toggle.
     */
    val useGroups = SimpleBooleanProperty(selectedCluster.topicGroupsConfig.raw().enabled)
    /**
     * The same limit object caps both the info blocks and the listed topics in load.
     */
    val limit = featureController.getLimit(TopicsLimit.getInstance())

    override val root = StackPane().apply {
        vgrow = Priority.ALWAYS
        vbox {
            blockCard("TOPICS", topicsInfo) {
                TopicsBlockCardBuilder(this@TopicsView)(this)
            }
        }
    }

    init {
        // A snapshot of the settings at construction; later changes to these properties do not
        // update this map.
        analyticsProperties = mapOf(
            "smartGroups" to selectedCluster.topicGroupsConfig.toJSON().toString(),
            "showCustomProperty" to (customConfigColumnVisible.value).toString(),
            "hidePrivateTopics" to hidePrivateTopics.value.toString(),
            "onlyFavoriteTopics" to onlyFavoriteTopics.value.toString(),
        )

        // Copies the stored groups configuration with only enabled changed, saves the cluster,
        // then reports the new JSON to the tracker.
        useGroups.onChange { enabled ->
            updateConfig(selectedCluster.topicGroupsConfig.raw().copy(enabled = enabled))
            Alrelin.tracker.action(Cluster.Topics.propertyChanged(), mapOf("property" to "smart-groups", "config" to selectedCluster.topicGroupsConfig.toJSON().toString()))
        }
    }

    override fun onUndock() {
        super.onUndock()
    }

    override fun load(forceRefresh: Boolean) {
        // Without forceRefresh, a populated list skips all network work, so revisiting the view
        // keeps the data it already has.
        if (forceRefresh || allTopics.isEmpty()) {
            launch {
                topicsInfo.setAll(infoBlocksController.getTopicsInfo(this, limit))
            }
            if(kafkaAdminController.kafkaAdmin.isZookeeperConfigured) {
                launch {
                    // A Left result is only logged; topicsMarkedForDeletion keeps its previous
                    // value.
                    when (val marked = kafkaAdminController.kafkaAdmin.zkClient.getTopicsMarkedForDeletion()) {
                        is Either.Right -> topicsMarkedForDeletion.value = marked.value
                        is Either.Left -> logger.warn("Error fetching topics marked for deletion: ${marked.value.message}")
                    }
                }
            }
            launch {
                val simpleTopics = limit.applyOn(kafkaAdminController.kafkaAdmin.listTopics(true))
                val newAllTopics = simpleTopics.map {
                    // Each topic gets its last-write property from the repository, keyed by a
                    // KTopic built from its name.
                    val lastWriteTimestamp =
                        kafkaAdminController.kafkaAdmin.repository.topicLastWriteProperty(KTopic(it.name))
                    TopicDescription(lastWriteTimestamp, it.name, it.internal)
                }
                // Tags and favorite flags are set before the topics enter allTopics, so the
                // onlyFavoriteTopics predicate sees the correct isFavorite when they are inserted.
                updateDynamicColumns(newAllTopics)
                setFavoriteTopics(newAllTopics)
                val brokers = kafkaAdminController.kafkaAdmin.listBrokers(false)
                allBrokers.setAll(brokers)

                // Topics that are currently hidden by the filter are kept as their existing
                // objects, and only visible or new topics are replaced. Example: items {a, b, _c}
                // with {a, b} visible give hidden {_c}. A new list {a, b, _c, d} then gives
                // newOrFilteredTopicsOnly {a, b, d}, sorted, and items becomes {_c, a, b, d}.
                val previousUnfilteredTopics = allTopics.items - allTopics.filteredItems
                val newOrFilteredTopicsOnly = newAllTopics
                    .filterNot { it.name in previousUnfilteredTopics.map(TopicDescription::name) }
                    .sorted()
                allTopics.items.setAll(previousUnfilteredTopics + newOrFilteredTopicsOnly)

                numBrokers.value = brokers.size

                // Metrics and loadTopicData below only cover newOrFilteredTopicsOnly; kept hidden
                // topics keep whatever data they had.
                if (metricsController.enabled.value) {
                    metricsController.topicMetrics.setBytesInOut(newOrFilteredTopicsOnly)
                    metricsController.topicMetrics.setMessagesIn(newOrFilteredTopicsOnly)
                }
                kafkaAdminController.kafkaAdmin.loadTopicData(
                    newOrFilteredTopicsOnly.map {
                        // Configs depend only on the feature flag. Count, consumer groups and size
                        // each also need their column switched on in the cluster config, and the
                        // size feature is checked per topic name.
                        LoadTopicDataConfig(
                            topic = it,
                            loadConfigs = featureController.isFeatureActive(TopicsConfigRead.getInstance()),
                            loadTopicCount = alrelinConfig.showTopicCountColumn && featureController.isFeatureActive(
                                TopicsCountRead.getInstance()
                            ),
                            loadTopicConsumerGroups = alrelinConfig.showTopicConsumerGroupsColumn && featureController.isFeatureActive(
                                TopicsConsumersRead.getInstance()
                            ),
                            loadTopicSize = alrelinConfig.showTopicSizeColumn && featureController.isFeatureActive(TopicsSizeRead.getInstance(), it.name)
                        )
                    },
                    SortAndRefreshAction(this@TopicsView)
                )
            }
        }
    }

    /**
     * The initial flag is set before the listener is attached, so loading favorites does not write
     * the config back. Every later toggle rewrites the cluster's favorite list and saves the whole
     * cluster.
     */
    private fun setFavoriteTopics(topics: List<TopicDescription>) {
        topics.forEach {
            it.isFavorite = selectedCluster.favoriteTopics.contains(it.name)
            it.isFavoriteProperty.onChange { isFavorite ->
                selectedCluster.favoriteTopics = if (isFavorite) {
                    selectedCluster.favoriteTopics + it.name
                } else {
                    selectedCluster.favoriteTopics - it.name
                }
                clusterConfigurationController.createOrUpdate(selectedCluster)
            }
        }
    }

    /**
     * Adds a label to the receiver and hands its setup to StarLabelInit, together with the
     * row-hover state and the starred property.
     */
    fun EventTarget.star(isHoveringRow: BooleanExpression, isStarredProp: SimpleBooleanProperty) {
        label {
            StarLabelInit(isStarredProp, isHoveringRow, this@TopicsView)(this)
        }
    }

    /**
     * The modal receives a callback that adds the created topic under a progress indicator, plus
     * the names of the current topics.
     */
    fun openCreateTopicPopup(node: javafx.scene.Node) {
        find<CreateTopicView>(
            mapOf(
                createTopicCallbackRef to { topic: CreateTopic ->
                    launchWithProgress(node) {
                        addNewTopic(topic.name)
                    }.fail(TopicCreationErrorAlert(this@TopicsView))
                },
                createTopicExistingTopicsRef to allTopics.items.map { it.name }
            )
        ).openModal()
    }

    /**
     * The created group is ignored by the callback, which only reloads data for the given topics.
     * Existing group ids come from non-internal topics and are deduplicated into a set.
     */
    fun openCreateConsumerGroupPopup(node: javafx.scene.Node, topics: List<TopicDescription>) {
        find<CreateConsumerGroupFragment>(
            mapOf(
                CreateConsumerGroupCallbackKey to { _: CreateConsumerGroup ->
                    launchWithProgress(node) {
                        loadConsumerGroupTopicData(topics)
                    }.fail(ConsumerGroupErrorAlert(this@TopicsView))
                },
                createConsumerGroupTopicsRef to topics,
                createConsumerGroupExistingGroupsRef to allTopics.items.filter { !it.internal }.flatMap { it.consumerGroups }
                    .map { it.groupId }.toSet()
            )
        ).openModal()
    }

    /**
     * A freshly created topic may not be describable yet, so an empty describe result throws
     * inside retryIO. That makes retryIO run the block again, with 5 passed as its first argument.
     */
    suspend fun addNewTopic(topic: String) {
        try {
            retryIO(5, logger = logger) {
                val newTopic =
                    kafkaAdminController.kafkaAdmin.describeTopicsWithoutOffsets(listOf(topic)).firstOrNull()
                        ?: throw Exception("Retry please")
                allTopics.add(newTopic)
                kafkaAdminController.kafkaAdmin.loadTopicData(
                    listOf(
                        LoadTopicDataConfig(
                            topic = newTopic,
                            loadConfigs = featureController.isFeatureActive(TopicsConfigRead.getInstance()),
                            loadTopicCount = alrelinConfig.showTopicCountColumn && featureController.isFeatureActive(
                                TopicsCountRead.getInstance()
                            ),
                            loadTopicConsumerGroups = alrelinConfig.showTopicConsumerGroupsColumn && featureController.isFeatureActive(
                                TopicsConsumersRead.getInstance()
                            ),
                            loadTopicSize = alrelinConfig.showTopicSizeColumn && featureController.isFeatureActive(TopicsSizeRead.getInstance(), newTopic.name)
                        )
                    )
                )
            }
        } catch (e: Exception) {
            // Reached once retryIO gives up or loadTopicData fails; the topic is then not added to
            // this view.
            safeAlert("The topic was created but Kafka takes too much time to make it available. Retry later. (Also ensure you have the authorizations to DESCRIBE this topic)")
        }
    }

    /**
     * Example: if the regexes define groups "env" and "app" and groupToUseAsName is null, then
     * "env" names the tag and the dynamic columns become {"app"}. Tags are paired with topics by
     * position through zip, so their order must match the topics list.
     */
    fun updateDynamicColumns(topics: List<TopicDescription>) {
        val groupConfig = selectedCluster.topicGroupsConfig.raw()
        val groups = RegexWithGroups.groupNames(groupConfig.regexes)
        if (groups.isNotEmpty()) {
            val groupAsName = groupConfig.groupToUseAsName ?: groups.first()
            dynamicColumns.setAll((groups - groupAsName).toSet())
            setTaggedEntities(
                groupAsName, topics.map(TopicDescription::name).zip(
                    RegexWithGroups.findCapturingGroups(topics, groupConfig.regexes) {
                        it.name
                    }
                ).toMap(),
                topics
            )
        } else {
            // Without any named group, the dynamic columns are reset and every topic gets an empty
            // tag set.
            dynamicColumns.reset()
            clearTaggedEntities(topics)
        }
    }

    private fun clearTaggedEntities(topics: List<TopicDescription>) {
        topics.forEach {
            // The tag is built from an empty match map and an empty name group, under
            // TopicGroupKey.
            it.tags = TaggedEntity.fromMatches(it.name, emptyMap(), "", TopicGroupKey)
        }
    }

    private fun setTaggedEntities(
        groupAsName: String,
        tags: Map<String, RootCapturingGroup<TopicDescription>>,
        topics: List<TopicDescription>
    ) {
        topics.forEach {
            // A topic whose name is absent from tags gets whatever fromMatches builds for a
            // missing entry.
            it.tags = TaggedEntity.fromMatches(it.name, tags, groupAsName, TopicsViewEntityName)
        }
    }

    /**
     * Replaces the stored groups configuration and persists the cluster at once; useGroups is not
     * touched here.
     */
    fun updateConfig(config: GroupsConfiguration) {
        selectedCluster.topicGroupsConfig = GroupsConfigurationJson(config)
        clusterConfigurationController.createOrUpdate(selectedCluster)
    }

    companion object {
        /**
         * Built on first access and then shared by all instances.
         */
        val allTopicProps: List<String> by lazy { AllTopicProps() }
    }
}

/*
 * Builds the dashboard's info blocks for a Kafka cluster: brokers, topics, consumer groups,
 * Connect, ACLs, ksqlDB and Kafka Streams. Each get method creates empty JavaFX properties and
 * returns InfoBlocks bound to them right away. It then starts a coroutine or listener that fetches
 * data and fills the properties, so the blocks redraw as values arrive. Bindings turn raw counts
 * into display text and warnings, and the tracker gets a summary once data loads. The class is
 * itself a CoroutineScope on Dispatchers.JavaFx, so a bare launch runs on the UI thread, while the
 * section methods launch into the scope the caller passes in.
 */
package io.alrelin.controllers

import arrow.core.Either
import io.alrelin.acls.AclCounters
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.app.Alrelin
import io.alrelin.common.notAuthorized
import io.alrelin.connect.ConnectController
import io.alrelin.connect.KCInstancesFoundOnDifferentClusterIdEvent
import io.alrelin.connect.models.ConnectorStatus
import io.alrelin.feature.Limit
import io.alrelin.filterNullValues
import io.alrelin.plural
import io.alrelin.javafx
import io.alrelin.lazyInject
import io.alrelin.ksqldb.KsqlDbClientsFoundOnDifferentClusterIdEvent
import io.alrelin.ksqldb.KsqlDbController
import io.alrelin.kstreams.KafkaStreamsFX
import io.alrelin.metrics.MetricsController
import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.Node
import io.alrelin.safeAlert
import io.alrelin.views.ClusterNumber
import io.alrelin.views.ClusterNumberType
import io.alrelin.views.components.InfoBlock
import io.alrelin.watchItemProp
import javafx.beans.binding.StringBinding
import javafx.beans.property.Property
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.ListChangeListener
import javafx.collections.ObservableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.kafka.common.errors.SecurityDisabledException
import org.slf4j.LoggerFactory
import tornadofx.Controller
import tornadofx.FX
import tornadofx.asObservable
import tornadofx.runLater
import tornadofx.stringBinding
import tornadofx.objectBinding
import tornadofx.toProperty
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.time.Duration.Companion.seconds

/**
 * Delegating CoroutineScope to a JavaFx-dispatched scope makes a bare launch here, as in
 * getKsqlDbInfo, start on the UI thread, where it can write the bound properties directly.
 */
class InfoBlocksController : Controller(), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {
    private val logger = LoggerFactory.getLogger(javaClass)
    internal val metricsController: MetricsController by inject()
    private val kafkaAdminController: KafkaAdminController by inject()
    /**
     * Lazily injected, so the Connect and ksqlDB controllers are only created when their sections
     * are first requested.
     */
    internal val connectController: ConnectController by lazyInject()
    internal val ksqlDbController: KsqlDbController by lazyInject()

    /**
     * Shared by every polling loop that getKsqlDbInfo starts. It starts true so the first loop
     * fetches at once instead of waiting out the refresh period. Setting it true makes a running
     * loop fetch on its next one-second tick.
     */
    val ksqlDbInfoForceUpdate: AtomicBoolean = AtomicBoolean(true)

    /**
     * Does nothing when metrics are disabled. Otherwise it waits for metrics init on the IO
     * dispatcher so the wait does not block the UI thread. The result is then handled back on
     * JavaFX through javafx: a failure (Left) shows an alert and runs EnabledResetter, and a
     * success (Right) runs MetricsBindings with the three target properties.
     */
    suspend fun loadMetrics(version: Property<String>, uptimes: Property<String>, throughput: Property<String>) {
        if (metricsController.enabled.value) {
            withContext(Dispatchers.IO) {
                val either = metricsController.waitForInit()
                when (either) {
                    is Either.Left -> {
                        safeAlert("You enabled your cluster metrics, but we can't reach them. We'll disable them for this session.")
                        javafx(EnabledResetter(this@InfoBlocksController))
                    }

                    is Either.Right -> {
                        javafx(MetricsBindings(version, this@InfoBlocksController, uptimes, throughput))
                    }
                }
            }
        }
    }

    /**
     * Built synchronously from the admin client's config. The bootstrap block is always present,
     * and a Schema Registry block is added only when its url is non-null, so the list has one or
     * two entries.
     */
    fun getClusterInfos(): List<InfoBlock> {
        val blocks = mutableListOf<InfoBlock>()
        blocks.add(InfoBlock(kafkaAdminController.kafkaAdmin.config.bootstrapServers.toProperty(), "Bootstrap Server", enableCopy = true))
        kafkaAdminController.kafkaAdmin.config.schemaRegistry.url?.let {
            blocks.add(InfoBlock(it.toProperty(), "Schema Registry", enableCopy = true))
        }
        return blocks
    }

    /**
     * Returns the broker blocks at once, all bound to empty properties. The launched coroutine
     * fills them in later, and callers must display the list before that data exists. The Uptime
     * and Throughput blocks are appended only if metrics are enabled at call time; toggling
     * metrics afterwards does not add or remove them.
     */
    suspend fun getBrokersInfo(coroutineScope: CoroutineScope): List<InfoBlock> {
        val brokers = SimpleListProperty<Node>()
        val controllers = SimpleObjectProperty<Int>()
        val notExactlyOneController = SimpleStringProperty()
        val version = SimpleStringProperty()
        val uptimes = SimpleStringProperty()
        val throughput = SimpleStringProperty()
        val versionMismatch = SimpleStringProperty()
        val versionMismatchLink = SimpleStringProperty()
        val configDifferences = SimpleObjectProperty<List<String>>()
        coroutineScope.launch {
            // The brokers' config maps and versions read below come from these nodes, so
            // everything after this line depends on this single call.
            val nodes = kafkaAdminController.kafkaAdmin.listBrokers(true, true)
            brokers.value = nodes.asObservable()
            // The controller block's text and warning both derive from this count. Exactly one
            // controller leaves the warning unset. For example, with three brokers flagged as
            // controller, the warning reads "3 Kafka controllers in the cluster ?!".
            controllers.value = nodes.count { it.controller }
            if (controllers.value == null || controllers.value != 1) {
                notExactlyOneController.value = if (controllers.value == null || controllers.value != 0) {
                    "${controllers.value} Kafka controllers in the cluster ?!"
                } else {
                    "No Kafka controller in the cluster?! Take action!"
                }
            }
            // Each broker's config is flattened to a name-to-value map, and brokers without a
            // config are skipped. The resulting list is compared by KafkaDifferencesChecker, and
            // the Similar Config block and its warning both bind to its result.
            configDifferences.value = KafkaDifferencesChecker.findDifferences(brokers.mapNotNull { it.config }.map { it -> it.entries.associate { it.name to it.value } })

            // Distinct non-null versions. For example, brokers on 3.4.0, 3.4.0 and 3.5.1 give two
            // entries, which triggers the multiple-versions line below.
            val versions = nodes.mapNotNull { it.version }.distinct()
            val clusterVersion = versions.any {
                Regex("^1\\.[0-9]\\.[x0-9]$").containsMatchIn(it) || Regex("^2\\.1\\.$").containsMatchIn(it)
            }

            if (clusterVersion) {
                versionMismatch.value = "Kafka <= 2.1 are affected by CVE-2018-17196: Potential to bypass transaction/idempotent ACL checks in Apache Kafka.\nClick for more details."
                versionMismatchLink.value = "https://www.mail-archive.com/dev@kafka.apache.org/msg99277.html"
            }
            // Appends to any message already set above, so both warnings can show together in the
            // one Version block.
            if (versions.size > 1) {
                versionMismatch.value = (versionMismatch.value ?: "") + "\nMultiple versions found: ${versions.joinToString(", ")}"
            }
            // Metrics loading may fill version itself, so the broker-reported version is only a
            // fallback applied afterwards. This line must stay before the isEmpty check.
            loadMetrics(version, uptimes, throughput)

            if (version.isEmpty().value) {
                version.value = versions.firstOrNull() ?: "n/a"
            }
            // Null entries are dropped by filterNullValues, so a missing version or count is
            // simply left out of the tracked event.
            Alrelin.tracker.action(Cluster.Brokers.loaded(), mapOf(
                    "count" to controllers.value,
                    "version" to version.value
            ).filterNullValues())
        }
        val metricsBlocks =
            if (metricsController.enabled.value) {
                listOf(
                    InfoBlock(uptimes, "Uptime"),
                    InfoBlock(throughput, "Throughput", "Bytes per second flowing in and out of your cluster")
                )
            } else emptyList()

        val blocks = listOf(
            InfoBlock(brokers.stringBinding(op = BrokersInfoCount), "Brokers"),
            InfoBlock(
                controllers.stringBinding(op = BrokersInfoYesNo),
                "Controller",
                warningMessage = notExactlyOneController
            ),
            InfoBlock(version, "Version", warningMessage = versionMismatch, link = versionMismatchLink),
            InfoBlock(
                configDifferences.stringBinding(op = BrokersInfoEmpty),
                "Similar Config",
                warningMessage = configDifferences.stringBinding(op = BrokersInfoDifferences)
            )
        )
        return blocks + metricsBlocks
    }


    /**
     * The numeric properties start null and are set one after another as each admin call returns,
     * so blocks can fill at different moments. For the same reason, a failure partway through
     * leaves the later blocks null.
     */
    suspend fun getTopicsInfo(coroutineScope: CoroutineScope, maxTopicCounts: Limit): List<InfoBlock> {
        val topicCount = SimpleObjectProperty<Int>()
        val partitions = SimpleObjectProperty<Int>()
        val urp = SimpleObjectProperty<Int>()
        val missingLeaders = SimpleObjectProperty<Int>()
        val belowMinInSync = SimpleObjectProperty<Int>()
        coroutineScope.launch {
            val topics = kafkaAdminController.kafkaAdmin.listTopics(true)
            topicCount.value = topics.size
            // Offsets are not needed for these counts, which only use partition counts,
            // under-replication and missing leaders.
            val detailedTopics = kafkaAdminController.kafkaAdmin.describeTopicsWithoutOffsets(topics.map { it.name })
            partitions.value = detailedTopics.sumBy { it.partitionCount }
            // A topic whose urpProperty is still null counts as 0 rather than failing the sum.
            urp.value = detailedTopics.sumBy { it.urpProperty.value ?: 0 }
            missingLeaders.value = detailedTopics.sumBy { it.partitionsWithoutLeader.size }
            val props = kafkaAdminController.kafkaAdmin.topicConfig(detailedTopics.map { it.name })
            // Each topic's config is attached before belowMinInSyncProperty is summed on the next
            // line, so that sum is read only once every topic has its config. Keep this order when
            // changing the loading steps.
            detailedTopics.forEach { detailed -> detailed.config = props[detailed.name] }
            belowMinInSync.value = detailedTopics.sumBy { it.belowMinInSyncProperty.value }
            Alrelin.tracker.action(Cluster.Topics.loaded(), mapOf(
                "count" to topicCount.value,
                "partitions" to partitions.value,
                "urp" to urp.value,
                "missingLeaders" to missingLeaders.value,
                "belowMinISR" to belowMinInSync.value
            ).filterNullValues())
        }
        // The Topics block's text and its warning both use maxTopicCounts, so a limited plan can
        // show a capped count together with a warning.
        return listOf(
            InfoBlock(
                topicCount.stringBinding(op = TopicCountStringMapper(maxTopicCounts)),
                "Topics",
                warningMessage = topicCount.stringBinding(op = TopicsLimitWarning(maxTopicCounts))
            ),
            InfoBlock(partitions.stringBinding(op = PartitionCountText), "Partitions"),
            InfoBlock(urp.stringBinding(op = CountText), "URP", warningMessage = urp.stringBinding(op = UnderReplicatedWarning)),
            InfoBlock(
                missingLeaders.stringBinding(op = CountText), "No Leader",
                warningMessage = missingLeaders.stringBinding(op = OfflinePartitionWarning)
            ),
            InfoBlock(
                belowMinInSync.stringBinding(op = CountText), "< Min ISR",
                warningMessage = belowMinInSync.stringBinding(op = BelowMinInSyncWarning)
            )
        )
    }

    /**
     * Four object bindings derive active, empty, dead and rebalancing counts from a single list
     * property. Setting consumers once therefore updates all four blocks at the same time.
     */
    suspend fun getConsumersInfo(coroutineScope: CoroutineScope, maxConsumerGroupCounts: Limit): List<InfoBlock> {
        val consumers = SimpleListProperty<ConsumerGroupDescription>()
        val active = consumers.objectBinding { ActiveConsumersCount(it) }
        val empty = consumers.objectBinding { EmptyConsumersCount(it) }
        val dead = consumers.objectBinding { DeadConsumersCount(it) }
        val rebalancing = consumers.objectBinding { RebalancingConsumersCount(it) }
        val warning = SimpleStringProperty()
        coroutineScope.launch {
            try {
                val cgs = kafkaAdminController.kafkaAdmin.listDetailedConsumerGroups()
                // The limit warning applies only to a Limited plan that has reached its limit. The
                // full list is still stored in consumers below.
                if (maxConsumerGroupCounts is Limit.Limited && maxConsumerGroupCounts.isLimitReached(cgs.size)) {
                    warning.value = "Your plan is restricted to ${maxConsumerGroupCounts.limit} consumer groups. Extra consumer groups will be ignored."
                }
                consumers.value = cgs.asObservable()
                // Reading .value on each binding here computes it from the list just set, so the
                // tracked counts match what the blocks display.
                Alrelin.tracker.action(Cluster.Consumers.loaded(), mapOf(
                    "active" to active.value,
                    "empty" to empty.value,
                    "rebalancing" to rebalancing.value,
                    "dead" to dead.value
                ).filterNullValues())

            } catch (e: Exception) {
                // An authorization failure gets a fixed message, and any other exception is logged
                // and shown with its own message. In both cases consumers stays unset and the
                // warning holds text.
                if (e.notAuthorized()) {
                    warning.value = "You don't have the authorization to list the consumer groups"
                } else {
                    logger.warn("Error fetching consumer groups: ${e.message}")
                    warning.value = e.message
                }
            }
        }


        // Derived from warning and passed as an extra dependency to every count binding below.
        // That way a late error re-evaluates all four texts, not just the Active block.
        val na = warning.stringBinding { NaText(it) }

        return mutableListOf(
            InfoBlock(
                active.stringBinding(na, op = ActiveConsumersText(na)::invoke),
                "Active",
                warningMessage = warning
            ),
            InfoBlock(empty.stringBinding(na, op = EmptyConsumersText(na)::invoke), "Empty"),
            InfoBlock(rebalancing.stringBinding(na, op = RebalancingConsumersText(na)::invoke), "Rebalancing"),
            InfoBlock(dead.stringBinding(na, op = DeadConsumersText(na)::invoke), "Dead"),
        )

    }

    /**
     * An update is launched immediately, and another on every
     * KCInstancesFoundOnDifferentClusterIdEvent. Each call registers its own subscription, and all
     * of them refresh the same three properties. The "Instance" label suffix is computed once from
     * the count at call time and is not bound.
     */
    suspend fun getConnectorsInfo(coroutineScope: CoroutineScope, limit: Limit): List<InfoBlock> {
        val instancesCountProperty = SimpleIntegerProperty(connectController.instancesCount)
        val failingInstancesProperty = SimpleListProperty(arrayListOf<String>().asObservable())
        val connectorsProperty = SimpleListProperty<ConnectorStatus>()

        getConnectorsInfoUpdate(coroutineScope, connectorsProperty, failingInstancesProperty, instancesCountProperty)
        subscribe<KCInstancesFoundOnDifferentClusterIdEvent> {
            getConnectorsInfoUpdate(coroutineScope, connectorsProperty, failingInstancesProperty, instancesCountProperty)
        }

        // Each of the four connector and task bindings derives from connectorsProperty, so a
        // single list update recomputes them all.
        val runningConnectors = connectorsProperty.objectBinding { RunningConnectorsCount(it) }
        val failedConnectors = connectorsProperty.objectBinding(op = ConnectorsInfoFailedConnectors)
        val runningTasks = connectorsProperty.objectBinding { RunningTasksCount(it) }
        val failedTasks = connectorsProperty.objectBinding(op = ConnectorsInfoFailedTasks)
        val runningConnectorStr = runningConnectors.stringBinding(op = ConnectorsInfoRunningConnectors(limit))

        return mutableListOf(
            InfoBlock(
                instancesCountProperty.stringBinding(op = ConnectorsInfoNumberText),
                "Instance" + instancesCountProperty.value.plural,
                warningMessage = failingInstancesProperty.stringBinding(instancesCountProperty, op = ConnectorsInfoInstancesMessage(instancesCountProperty))
            ),
            InfoBlock(runningConnectorStr, "Running", warningMessage = connectorsProperty.stringBinding(op = ConnectorsInfoPlanLimit(limit, connectorsProperty))),
            InfoBlock(failedConnectors.stringBinding(op = FailedConnectorsText), "Failed", warningMessage = failedConnectors.stringBinding(op = ConnectorsInfoConnectorsDown)),
            InfoBlock(runningTasks.stringBinding(op = RunningTasksText), "Tasks Running"),
            InfoBlock(failedTasks.stringBinding(op = FailedTasksText), "Tasks Failed", warningMessage = failedTasks.stringBinding(
                op = ConnectorsInfoTasksDown
            )),
       )
    }

    /**
     * Returns the launched Job so a caller can join or cancel one refresh. The subscription in
     * getConnectorsInfo ignores it.
     */
    internal fun getConnectorsInfoUpdate(
        coroutineScope: CoroutineScope,
        connectorsProperty: SimpleListProperty<ConnectorStatus>,
        failingInstancesProperty: SimpleListProperty<String>,
        instancesCountProperty: SimpleIntegerProperty
    ): Job = coroutineScope.launch {
        updateConnectorsInfo(connectorsProperty, failingInstancesProperty, instancesCountProperty)
    }

    /**
     * Each outcome of countAcls sets authorizerEnabledProperty to a definite value. Only the
     * failure branches set warning, and transformAcls uses both to choose each counter's text.
     */
    suspend fun getAclsInfo(coroutineScope: CoroutineScope): List<InfoBlock> {
        val authorizerEnabledProperty = SimpleObjectProperty<Boolean>()
        val aclsCountersProperty = SimpleObjectProperty<AclCounters>()
        val warning = SimpleStringProperty()
        coroutineScope.launch {
            val acls = kafkaAdminController.kafkaAdmin.countAcls()
            when (acls) {
                is Either.Left -> {
                    if (acls.value.notAuthorized()) {
                        authorizerEnabledProperty.value = true
                        warning.value = "You are not authorized to know the details of the security of this cluster"
                    } else if (acls.value is SecurityDisabledException) {
                        authorizerEnabledProperty.value = false
                    } else {
                        authorizerEnabledProperty.value = true
                        warning.value = acls.value.message
                    }
                }
                is Either.Right -> {
                    aclsCountersProperty.value = acls.value
                    authorizerEnabledProperty.value = true
                }
            }
        }
        // Stays unset, and so undetermined for the mapper, until the launched count returns.
        val aclEnabled = authorizerEnabledProperty.stringBinding(op = AclsInfoAclEnabled)

         return mutableListOf(
             InfoBlock(aclEnabled, "Enabled"),
             InfoBlock(transformAcls(aclsCountersProperty, warning, authorizerEnabledProperty, AclsInfoAcls), "ACLs", warningMessage =  warning),
             InfoBlock( transformAcls(aclsCountersProperty, warning, authorizerEnabledProperty, AclsInfoUsers), "Users"),
             InfoBlock( transformAcls(aclsCountersProperty, warning, authorizerEnabledProperty, AclsInfoTopics), "Topics"),
             InfoBlock( transformAcls(aclsCountersProperty, warning, authorizerEnabledProperty, AclsInfoConsumerGroups), "Consumer Groups"),
         )
    }

    /**
     * Unlike the other sections, this one runs its own polling loop in this controller's JavaFx
     * scope and is not tied to a caller scope. The loop never exits, so every call starts another
     * loop that runs for the controller's lifetime.
     */
    fun getKsqlDbInfo(instanceLimit: Limit, collectionLimit: Limit): ObservableList<InfoBlock> {
        val instancesCountProperty = SimpleIntegerProperty(ksqlDbController.getUnfilteredInstancesCount())
        val failingInstancesProperty = SimpleIntegerProperty()
        val queries = SimpleObjectProperty<Int>()
        val streams = SimpleObjectProperty<Int>()
        val tables = SimpleObjectProperty<Int>()

        // Bound to both streams and tables, and shown under both blocks, so a change in either
        // count updates the one warning.
        val collectionWarningMessage = streams.stringBinding(tables, op = KsqlDbInfoCollectionWarning(collectionLimit, tables))

        // The handler forces one refresh and then removes itself, so only the first such event
        // after this call triggers it.
        subscribe<KsqlDbClientsFoundOnDifferentClusterIdEvent> {
            ksqlDbInfoForceUpdate.set(true)
            unsubscribe()
        }

        val refreshDuration = 10.seconds
        launch {
            // Starts at now, so without the force flag the first periodic refresh happens just
            // over 10 s later. The flag starts true and normally triggers a fetch on the first
            // tick.
            val lastUpdate = AtomicLong(System.currentTimeMillis())
            while (true) {
                val notRefreshedSinceMillis = System.currentTimeMillis() - lastUpdate.get()
                // Checked once per one-second tick. For example, with lastUpdate at t=0 the ticks
                // at 1 s through 10 s give 1000 to 10000 ms, which is not more than 10000. The
                // tick near 11 s gives 11000 and fetches.
                if (ksqlDbInfoForceUpdate.get() || notRefreshedSinceMillis > refreshDuration.inWholeMilliseconds) {
                    val stats = ksqlDbController.stats()
                    javafx {
                        updateKsqlDbCounts(queries, stats, streams, tables)
                    }
                    // Publishes the count from the second element of stats on the FX event bus, so
                    // other views can show the ksqlDB number without querying themselves.
                    FX.eventbus.fire(ClusterNumber(ClusterNumberType.KSQL_DB, stats.second.count))
                    javafx { updateKsqlDbInstances(instancesCountProperty, this@InfoBlocksController, failingInstancesProperty, stats) }
                    // Recorded only after a fetch, and the force flag is cleared here. A force
                    // request arriving during the fetch is therefore lost.
                    lastUpdate.set(System.currentTimeMillis())
                    ksqlDbInfoForceUpdate.set(false)
                }
                delay(1000)
            }
        }

        return listOf(
            InfoBlock(
                instancesCountProperty.stringBinding(op = KsqlDbInfoInstancesCountStr(instanceLimit)),
                "Instance" + instancesCountProperty.value.plural,
                warningMessage = failingInstancesProperty.stringBinding(instancesCountProperty, op = KsqlDbInfoInstancesWarning(instancesCountProperty, instanceLimit))
            ),
            InfoBlock(queries.stringBinding(op = KsqlDbQueriesText), "Queries"),
            InfoBlock(streams.stringBinding(op = KsqlDbStreamsText), "Streams", warningMessage = collectionWarningMessage),
            InfoBlock(tables.stringBinding(op = KsqlDbTablesText), "Tables", warningMessage = collectionWarningMessage),
        ).asObservable()
    }

    /**
     * The same refresh runs once at the start, on any change to the streams list, and whenever an
     * item's lastCheckedAtProperty changes. All three paths go through refreshAllKafkaStreams, so
     * they write the same properties.
     */
    fun getKafkaStreamsInfo(limit: Limit): ObservableList<InfoBlock> {

        val kafkaStreamsFx = kafkaAdminController.kafkaStreamsService.observableList()

        val count = SimpleObjectProperty<Int>()
        val inTopics = SimpleObjectProperty<Int>()
        val outTopics = SimpleObjectProperty<Int>()
        val intermediateTopics = SimpleObjectProperty<Int>()
        val internalTopics = SimpleObjectProperty<Int>()
        val stores = SimpleObjectProperty<Int>()
        // Bound as the Apps block's warning, and filled by the refresh along with the counts.
        val warningMessage = SimpleObjectProperty<String>()

        refreshAllKafkaStreams(
            count,
            kafkaStreamsFx,
            inTopics,
            outTopics,
            intermediateTopics,
            internalTopics,
            stores,
            warningMessage,
            limit
        )

        kafkaStreamsFx.addListener(ListChangeListener<KafkaStreamsFX> {
            refreshAllKafkaStreams(
                count,
                kafkaStreamsFx,
                inTopics,
                outTopics,
                intermediateTopics,
                internalTopics,
                stores,
                warningMessage,
                limit
            )
        })
        kafkaStreamsFx.watchItemProp(KafkaStreamsFX::lastCheckedAtProperty) {
            refreshAllKafkaStreams(
                count,
                kafkaStreamsFx,
                inTopics,
                outTopics,
                intermediateTopics,
                internalTopics,
                stores,
                warningMessage,
                limit
            )
        }

        return listOf(
            InfoBlock(count.stringBinding(op = KafkaStreamsInfoCountStr(limit)), "Apps", warningMessage = warningMessage),
            InfoBlock(inTopics.stringBinding { KafkaStreamsSourcesText(it) }, "Sources", tooltip = "Source Topics"),
            InfoBlock(outTopics.stringBinding { KafkaStreamsSinksText(it) }, "Sinks", tooltip = "Sink Topics"),
            InfoBlock(
                internalTopics.stringBinding(op = KafkaStreamsInternalsText), "Internals",
                tooltip = "Internal topics: topics created Kafka Streams for its own needs (such as repartitioning)."
            ),
            InfoBlock(
                stores.stringBinding(op = KafkaStreamsStoresText), "Stores",
                tooltip = "Kafka Streams Stores used across all your Kafka Streams"
            ),
        ).asObservable()
    }


    /**
     * The order of cases sets priority. Any warning text gives "n/a", even when the authorizer is
     * off. A disabled authorizer with no warning gives "0". Null counters with neither condition
     * give null, so nothing shows yet. Otherwise the extractor f formats the counters. Listing
     * warning and authorizerEnabledProperty as dependencies makes each counter update when either
     * changes.
     */
    private fun transformAcls(
        aclsCountersProperty: SimpleObjectProperty<AclCounters>,
        warning: SimpleStringProperty,
        authorizerEnabledProperty: SimpleObjectProperty<Boolean>,
        f: AclCounters.() -> String
    ): StringBinding {
        return aclsCountersProperty.stringBinding(warning, authorizerEnabledProperty) {
            when {
                warning.isNotEmpty().value -> "n/a"
                authorizerEnabledProperty.value == false -> "0"
                it == null -> null
                else -> f(it)
            }
        }
    }


    /**
     * Always defers to runLater, so calls coming from list listeners or item-property callbacks on
     * any thread apply their updates on the JavaFX thread. Several quick changes each queue a
     * separate full refresh.
     */
    internal fun refreshAllKafkaStreams(
        count: SimpleObjectProperty<Int>,
        kafkaStreamsFx: ObservableList<KafkaStreamsFX>,
        inTopics: SimpleObjectProperty<Int>,
        outTopics: SimpleObjectProperty<Int>,
        intermediateTopics: SimpleObjectProperty<Int>,
        internalTopics: SimpleObjectProperty<Int>,
        stores: SimpleObjectProperty<Int>,
        warningMessage: SimpleObjectProperty<String>,
        limit: Limit
    ) {
        runLater {
            // A fresh KafkaStreamsInfoRefreshAll is built for each refresh and invoked at once
            // with the current list and target properties.
            KafkaStreamsInfoRefreshAll(
                count,
                kafkaStreamsFx,
                inTopics,
                outTopics,
                intermediateTopics,
                internalTopics,
                stores,
                warningMessage,
                limit
            )()
        }
    }


}

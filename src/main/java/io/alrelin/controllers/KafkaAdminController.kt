/*
 * Holds the connection state for one Kafka cluster at a time and drives connecting to it and
 * disconnecting from it. selectCluster runs a chain of Either steps: it clears the old state,
 * checks permissions, loads plugins, builds the admin wrapper, describes the cluster, waits for
 * the feature controllers, and sets up metrics and the Kafka Streams service before it lists
 * topics. The first Left stops the chain, and the final fold then calls clean. The admin, streams
 * service and cluster details live in JavaFX properties, while the shutdown hook, ACL job, plugins
 * and metrics sit in volatile fields that clean releases. Analytics pushes and other background
 * work run as coroutines on the IO dispatcher.
 */
package io.alrelin.controllers

import arrow.core.Either
import arrow.core.computations.either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right
import io.alrelin.acls.AclCounters
import io.alrelin.analytics.Domain
import io.alrelin.analytics.domain.AnalyticsEvent
import io.alrelin.analytics.domain.KafkaClusterProvider
import io.alrelin.analytics.domain.MismatchContext
import io.alrelin.app.Alrelin
import io.alrelin.client.KafkaAdminWrapper
import io.alrelin.feature.FeatureController
import io.alrelin.kafka.admin.KafkaAdminSafe
import io.alrelin.kafka.models.Cluster
import io.alrelin.kafka.models.ClusterId
import io.alrelin.kafka.models.ClusterType
import io.alrelin.kafka.models.Topic
import io.alrelin.kstreams.KafkaStreamsFXService
import io.alrelin.kstreams.config.json.KafkaStreamsConfigTornadoFxJsonRepository
import io.alrelin.kstreams.live.KafkaStreamsInstancesInMemoryRepository
import io.alrelin.metrics.MetricsController
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.models.MinimalTopicDescription
import io.alrelin.plugins.PluginsResourcesKotlin
import io.alrelin.security.CertificateConfig
import io.alrelin.views.CloseCluster
import java.time.Instant
import javafx.beans.property.Property
import javafx.beans.property.SimpleObjectProperty
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import scala.util.Try
import tornadofx.Controller
import tornadofx.EventContext
import tornadofx.FXEvent
import tornadofx.FXEventRegistration
import tornadofx.Scope
import tornadofx.find
import tornadofx.getValue
import tornadofx.runLater

/**
 * Every launch in this class runs on Dispatchers.IO through the delegated scope, and nothing in
 * this class cancels that scope.
 */
class KafkaAdminController : Controller(), CoroutineScope by CoroutineScope(Dispatchers.IO) {
    private val logger = LoggerFactory.getLogger(javaClass)

    val selectedClusterProperty = SimpleObjectProperty<ClusterConfigurationJson>()
    val selectedCluster by selectedClusterProperty
    private val globalFeatureController: FeatureController by inject()
    private val managedClusterController: ManagedClusterController by inject()
    private val clusterIdProperty = SimpleObjectProperty<ClusterId>()
    val clusterId by clusterIdProperty

    private val clusterTypeProperty = SimpleObjectProperty<ClusterType>()
    val clusterType by clusterTypeProperty

    private val clusterProviderProperty = SimpleObjectProperty<KafkaClusterProvider>()
    val clusterProvider by clusterProviderProperty

    private val kafkaAdminProperty = SimpleObjectProperty<KafkaAdminWrapper>()
    // prefer the `kafkaAdmin` value
    private val kafkaAdminNullable: KafkaAdminWrapper? by kafkaAdminProperty
    /**
     * This throws a NullPointerException when no admin is set, which is the case before a
     * successful selectCluster or after clean, so callers must already be connected.
     */
    val kafkaAdmin: KafkaAdminWrapper get() = kafkaAdminNullable!!

    // prefer the `kafkaAdminSafe` value if possible
    val kafkaAdminSafeNullable: KafkaAdminSafe? get() = kafkaAdminNullable?.safeAdmin
    val kafkaAdminSafe: KafkaAdminSafe get() = kafkaAdmin.safeAdmin

    private val kafkaStreamsServiceProperty = SimpleObjectProperty<KafkaStreamsFXService>()
    private val kafkaStreamsServiceNullable: KafkaStreamsFXService? by kafkaStreamsServiceProperty

    /**
     * Like kafkaAdmin, this throws when no cluster is connected, because the service is only set
     * near the end of selectCluster.
     */
    val kafkaStreamsService: KafkaStreamsFXService get() = kafkaStreamsServiceNullable!!

    /**
     * The fields below are volatile because clean and selectCluster may write them from the FX
     * thread or from IO coroutines.
     */
    @Volatile
    private var kafkaAdminShutdownHook: Thread? = null

    @Volatile
    private var initialAclCountJob: Job? = null

    @Volatile
    private var pluginsResourcesKotlin: PluginsResourcesKotlin? = null

    @Volatile
    private var _metricsController: MetricsController? = null
    /**
     * clean releases resources in order: it closes the admin, cancels streams, closes metrics,
     * cancels the ACL job, removes the hook and closes plugins. Every step checks for null first,
     * so a second call finds the fields empty and does nothing more.
     */
    fun clean() {
        kafkaAdminProperty.value?.close()
        kafkaAdminProperty.value = null
        kafkaStreamsServiceProperty.value?.cancel()
        kafkaStreamsServiceProperty.value = null
        _metricsController?.close()
        _metricsController = null
        initialAclCountJob?.cancel()
        initialAclCountJob = null
        if (kafkaAdminShutdownHook != null) {
            // Try absorbs any exception from removing the hook, for example when the JVM is
            // already shutting down, so cleanup continues.
            Try.apply { Runtime.getRuntime().removeShutdownHook(kafkaAdminShutdownHook) }
            kafkaAdminShutdownHook = null
        }
        pluginsResourcesKotlin?.close()
        pluginsResourcesKotlin = null
        selectedCluster?.let {
            if (it.isManaged) {
                launch {
                    managedClusterController.close()
                }
            }
        }
        clusterIdProperty.value = null
        selectedClusterProperty.value = null
    }

    suspend fun selectCluster(
        clusterConfig: ClusterConfigurationJson,
        certificateConfig: CertificateConfig,
        progressMessage: Property<String>,
        mainViewScope: Scope
    ): Either<Throwable, List<Topic>> = Either.catch { clean() }
        .flatMap {
            // The config is published before any check runs, so a failure later in the chain
            // leaves it set only until the final fold calls clean.
            selectedClusterProperty.value = clusterConfig
            progressMessage.value = "Connecting to ${clusterConfig.clusterName}..."
            Unit.right()
        }
        .flatTap { ClusterPermissionsChecker.checkConnectionTypePermission(clusterConfig, globalFeatureController) }
        .flatMap {
            // When plugin loading fails, only the error message is kept, inside a new
            // RuntimeException. On success, the previous plugin resources are closed before the
            // new ones replace them and are placed into mainViewScope.
            val plugins = Alrelin.pluginsService.run {
                loadPluginsResourcesFromFileSystem(globalFeatureController, clusterConfig.internalId).fold(
                    { RuntimeException(it.message).left() },
                    {
                        pluginsResourcesKotlin?.close()
                        pluginsResourcesKotlin = it
                        setInScope(it, mainViewScope)
                        it.right()
                    })
            }
            plugins
        }
        .flatMap { plugins ->
            Either.catch { KafkaAdminWrapper.build(plugins, clusterConfig, certificateConfig) }
        }
        .flatMap {
            // build returns the admin together with a shutdown hook. Any older hook is removed
            // before the new one is added, so at most one hook is registered.
            val (kafkaAdmin, shutdownHook) = it
            kafkaAdminProperty.value?.close()
            kafkaAdminProperty.value = kafkaAdmin
            kafkaAdminShutdownHook?.let { previousHook ->
                Try.apply { Runtime.getRuntime().removeShutdownHook(previousHook) }
            }
            kafkaAdminShutdownHook = shutdownHook
            Runtime.getRuntime().addShutdownHook(shutdownHook)
            // times = 1 means this CloseCluster handler runs clean once and then unregisters
            // itself.
            subscribe<CloseCluster>(times = 1) {
                clean()
            }
            kafkaAdmin.right()
        }
        .flatMap {
            // When the describe step fails, clean runs here and again in the final fold. The
            // second call finds nothing left to release.
            it.safeAdmin.describeCluster()
                .fold(
                    {
                        logger.warn("Getting initial description of the cluster failed", it)
                        clean()
                        it.left()
                    },
                    { it2 ->
                        clusterIdProperty.value = it2.id
                        clusterTypeProperty.value = it2.type
                        clusterProviderProperty.value = it2.provider
                        (it to it2).right()
                    }
                )
        }
        .flatMap {
            val (kafkaAdmin, clusterDesc) = it
            Alrelin.tracker.updateKafkaProvider(clusterDesc.provider)
            // The FeatureController is looked up in mainViewScope with this cluster's id as a
            // parameter. awaitLoaded suspends until that controller is ready for the permission
            // checks that follow.
            val clusterFeatureController = find<FeatureController>(
                mainViewScope,
                FeatureController::clusterId to clusterDesc.id
            )
            clusterFeatureController.awaitLoaded()
            Triple(clusterFeatureController, kafkaAdmin, clusterDesc).right()
        }
        .flatTap { ClusterPermissionsChecker.checkConnectionTypePermission(clusterConfig, it.first) }
        .flatTap { ClusterPermissionsChecker.checkClusterPermissions(it.third, it.first) }
        .flatMap {
            val (clusterFeatureController, kafkaAdmin, clusterDesc) = it
            // The wait for Zookeeper happens only when Zookeeper is configured. The progress text
            // is set through runLater because the property is bound to the UI on the FX thread.
            if (kafkaAdmin.isZookeeperConfigured) {
                runLater(ProgressMessageUpdate(progressMessage, clusterConfig))
                kafkaAdmin.waitForZookeeper()
            }
            val metricsController = setupMetrics(clusterConfig, clusterFeatureController, mainViewScope, progressMessage)
            // The old metrics controller is closed only after the new one is built, so a failure
            // in setupMetrics leaves the old one in place until the final fold calls clean.
            _metricsController?.close()
            _metricsController = metricsController
            subscribe<CloseCluster>(times = 1, action = CloseMetricsOnClose(metricsController))

            kafkaStreamsServiceProperty.value?.cancel()
            val kafkaStreamService = KafkaStreamsFXService(
                this,
                metricsController,
                KafkaStreamsConfigTornadoFxJsonRepository(
                    app,
                    clusterConfig,
                ),
                KafkaStreamsInstancesInMemoryRepository()
            )
            subscribe<CloseCluster>(times = 1, action = CancelStreamsOnClose(kafkaStreamService))
            kafkaStreamsServiceProperty.value = kafkaStreamService
            pushConnectionEvent(clusterDesc)
            initialAclCountJob?.cancel()
            // ACL counting runs in the background, so it does not delay topic listing. A job still
            // running from a previous connection is cancelled first.
            initialAclCountJob = launch {
                countAclsAndPush(kafkaAdmin, clusterDesc)
            }
            // The topic names feed the topic feature manager, and the list is returned only after
            // topic permissions have loaded.
            kafkaAdmin.listTopics(true).let { r ->
                clusterFeatureController.loadTopicFeatureManager(r.map { it.name })
                clusterFeatureController.awaitTopicPermissionsLoaded()
                r
            }.right()
        }
        .fold(
            {
                logger.warn("Call to `selectCluster` failed", it)
                clean()
                it.left()
            },
            {
                it.right()
            }
        )

    /**
     * Only a FeatureException becomes a Left. With no admin this returns Right(Unit), and any
     * other error, such as a failed describeCluster, is also turned into Right(Unit).
     */
    suspend fun checkPermissions(featureController: FeatureController)
            : Either<ClusterPermissionsChecker.FeatureException, Unit> {
        val admin = kafkaAdminNullable ?: return Unit.right()
        return either<Throwable, Unit> {
            val cluster = admin.safeAdmin.describeCluster().bind()
            ClusterPermissionsChecker.checkClusterPermissions(cluster, featureController).bind()
        }
            .fold(
                {
                    when (it) {
                        is ClusterPermissionsChecker.FeatureException -> {
                            it.left()
                        }

                        else -> {
                            Unit.right()
                        }
                    }
                },
                {
                    Unit.right()
                }
            )
    }

    /**
     * This is false when no cluster is selected or when its config or flag is null.
     */
    val isUTCTimezone: Boolean get() = selectedCluster?.alrelinConfig?.showDatesAsUTC ?: false

    /**
     * This is fire-and-forget: it returns the launched Job, and the push runs on the IO
     * dispatcher.
     */
    private fun pushConnectionEvent(cluster: Cluster) = launch {
        Alrelin.analytics.push(
            AnalyticsEvent.ClusterConnection(
                Domain.ClusterId(cluster.id.value),
                Domain.ClusterVersion(cluster.version.value),
                cluster.nodeCount,
                cluster.provider
            )
        )
    }

    internal fun pushAclLoadedEvent(cluster: Cluster, acls: AclCounters) {
        // The event is pushed only when at least one ACL was counted. A count of 0 pushes nothing.
        if (acls.count.value > 0) {
            launch {
                Alrelin.analytics.push(
                    AnalyticsEvent.AclLoaded(Domain.ClusterId(cluster.id.value), acls)
                )
            }
        }
    }

    fun pushMismatchEvent(
        detectedClusterId: ClusterId,
        mismatchContext: MismatchContext,
        eventTimestamp: Instant = Instant.now()
    ): Job {
        return launch {
            // With no connected admin the job completes without pushing. A Left from
            // describeCluster is skipped by map, so nothing is sent.
            kafkaAdminSafeNullable?.describeCluster()?.let { either ->
                either.map { cluster ->
                    Alrelin.analytics.push(
                        AnalyticsEvent.InternalClusterIdMismatch(
                            clusterId = Domain.ClusterId(cluster.id.value),
                            clusterVersion = Domain.ClusterVersion(cluster.version.value),
                            brokerCount = cluster.nodeCount,
                            clusterLatestId = Domain.ClusterId(detectedClusterId.value),
                            mismatchContext = mismatchContext,
                            provider = cluster.provider,
                            eventTimestamp = eventTimestamp
                        )
                    )
                }
            }
        }
    }

    fun fillFavorite(topics: List<MinimalTopicDescription>) {
        for (topic in topics) {
            // A topic is marked not favourite when no cluster is selected or the cluster has no
            // favorites list.
            topic.isFavorite = selectedCluster?.favoriteTopics?.contains(topic.name) ?: false
        }
    }

    suspend fun fillPartitions(topics: List<MinimalTopicDescription>) {
        // Only topics whose partitions are null are described, which spares the admin a call for
        // topics already filled in.
        val firstOption = topics.filter { topic -> topic.partitions == null }

        if (firstOption.isNotEmpty()) {
            // Each description is matched back by name with firstOrNull, so when two topics share
            // a name, only the first is updated.
            kafkaAdmin.describeTopicsWithoutOffsets(firstOption.map { it.name }).forEach { newDescription ->
                firstOption.firstOrNull { topic -> topic.name == newDescription.name }
                    ?.let { topic ->
                        topic.partitions = newDescription.partitions
                        topic.isFavorite = newDescription.isFavorite
                    }
            }
        }
    }

    @Suppress("unused")
    private suspend fun checkPermissions(
        admin: KafkaAdminWrapper,
        featureController: FeatureController
    ): Either<Throwable, Unit> = either {
        ClusterPermissionsChecker.checkConnectionTypePermission(admin.config, featureController).bind()

        val cluster = admin.safeAdmin.describeCluster().bind()

        ClusterPermissionsChecker.checkClusterPermissions(cluster, featureController).bind()
    }

    private suspend fun countAclsAndPush(kafkaAdmin: KafkaAdminWrapper, cluster: Cluster) {
        // When counting fails, orNull turns the Left into null and no event is pushed.
        kafkaAdmin.countAcls().orNull()?.let { acls ->
            pushAclLoadedEvent(cluster, acls)
        }
    }


    /**
     * This holds the metrics controller from this connection, so the CloseCluster event closes
     * that one even if a newer one has replaced it since.
     */
    private class CloseMetricsOnClose(val metricsController: MetricsController) : (EventContext, CloseCluster) -> Unit {
        override fun invoke(p1: EventContext, p2: CloseCluster) {
            metricsController.close()
        }
    }

    /**
     * Like CloseMetricsOnClose, this cancels the service captured at connection time, not
     * whichever one is current when the event fires.
     */
    private class CancelStreamsOnClose(val kafkaStreamsFXService: KafkaStreamsFXService): (EventContext, CloseCluster) -> Unit {
        override fun invoke(p1: EventContext, p2: CloseCluster) {
            kafkaStreamsFXService.cancel()
        }
    }

    /**
     * This runs through runLater, so the progress property is written on the FX thread.
     */
    private class ProgressMessageUpdate(val progressMessage: Property<String>, val clusterConfig: ClusterConfigurationJson) : () -> Unit {
        override fun invoke() {
            progressMessage.value = "Connecting to Zookeeper (${clusterConfig.zookeeperUrl})..."
        }

    }

    // Appends the registration to a copy of the registrations already known for the event class
    private class RegistrationAppenderA(val registration: FXEventRegistration) : java.util.function.BiFunction<KClass<out FXEvent>, List<FXEventRegistration>?, ArrayList<FXEventRegistration>> {
        override fun apply(p1: KClass<out FXEvent>, p2: List<FXEventRegistration>?): ArrayList<FXEventRegistration> {
            val localCopy: MutableList<FXEventRegistration> = p2?.toMutableList() ?: mutableListOf()
            localCopy.add(registration)
            return ArrayList(localCopy)
        }
    }

    private class RegistrationAppenderB(val registration: FXEventRegistration) : java.util.function.BiFunction<KClass<out FXEvent>, List<FXEventRegistration>?, ArrayList<FXEventRegistration>> {
        override fun apply(p1: KClass<out FXEvent>, p2: List<FXEventRegistration>?): ArrayList<FXEventRegistration> {
            val localCopy: MutableList<FXEventRegistration> = p2?.toMutableList() ?: mutableListOf()
            localCopy.add(registration)
            return ArrayList(localCopy)
        }
    }

    private class RegistrationAppenderC(val registration: FXEventRegistration) : java.util.function.BiFunction<KClass<out FXEvent>, List<FXEventRegistration>?, ArrayList<FXEventRegistration>> {
        override fun apply(p1: KClass<out FXEvent>, p2: List<FXEventRegistration>?): ArrayList<FXEventRegistration> {
            val localCopy: MutableList<FXEventRegistration> = p2?.toMutableList() ?: mutableListOf()
            localCopy += registration
            return ArrayList(localCopy)
        }
    }
}

/**
 * Runs f on the value and keeps the value when f succeeds; the first Left of either stops the chain.
 */
private inline fun <A, B> Either<A, B>.flatTap(f: (B) -> Either<A, Any?>): Either<A, B> =
    flatMap { value -> f(value).map { value } }

/*
 * Shows the welcome window: saved clusters with a search filter, a greeting bound to the logged-in
 * user, and ways to add, import or start a Kafka cluster. Picking a cluster fires ClusterSet. The
 * init block turns that into a coroutine held in currentTask, which runs launchConnection and, on
 * success, hands the cluster model and admin controller to a fresh Scope and replaces this view
 * with MainView. isClusterLoading, isManagedClusterClosing and loadingMessage are shared by the
 * connection, import and cancel paths, and they drive the two overlays stacked in root. On a setup
 * with no saved clusters, the constructor also probes localhost services so the "My local Kafka
 * Cluster" shortcut can be offered. Every coroutine runs on the JavaFX thread under one
 * SupervisorJob, with a handler that logs escaped errors.
 */
package io.alrelin.views.welcome

import arrow.core.Either
import arrow.core.getOrElse
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.Constants
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.Links
import io.alrelin.analytics.tracking.TrackableView
import io.alrelin.analytics.tracking.Welcome
import io.alrelin.app.Alrelin
import io.alrelin.app.AlrelinUI
import io.alrelin.auth.user.AlrelinUser
import io.alrelin.common.scala.config.ConfigError
import io.alrelin.common.scala.features.ClustersExportJson
import io.alrelin.common.scala.features.ClustersImportJson
import io.alrelin.common.scala.features.ClustersLimit
import io.alrelin.common.scala.features.GlobalVersionMinimal
import io.alrelin.common.scala.features.ZookeeperAccess
import io.alrelin.connect.json.KafkaConnectConfigJson
import io.alrelin.connect.json.KafkaConnectConfigsJson
import io.alrelin.connect.models.KafkaConnectConfig
import io.alrelin.connect.service.KafkaConnectService
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.controllers.ClusterPermissionsChecker
import io.alrelin.controllers.AlrelinOptionsController
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.controllers.ManagedClusterController
import io.alrelin.controllers.NetworkOptionsController
import io.alrelin.feature.FeatureController
import io.alrelin.feature.Limit
import io.alrelin.feature.drivenByFeature
import io.alrelin.feature.featureAwareV
import io.alrelin.fixedSpacer
import io.alrelin.kafka.BootstrapServers
import io.alrelin.kafka.KafkaClientMaker
import io.alrelin.kafka.config.KafkaAdminConfig
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kCSS
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kDialogs
import io.alrelin.kjavafx.kExtensions
import io.alrelin.ksqldb.KsqlDbService
import io.alrelin.ksqldb.configs.KsqlDbServerConfig
import io.alrelin.ksqldb.json.KsqlDbServerConfigJson
import io.alrelin.ksqldb.json.KsqlDbServerConfigsJson
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.models.ClusterIntegrationJson
import io.alrelin.models.ClustersModel
import io.alrelin.nonNullObjectBinding
import io.alrelin.plugins.PluginsResources
import io.alrelin.plugins.internal.PluginNoClassDefFoundError
import io.alrelin.renderWhen
import io.alrelin.safeAlert
import io.alrelin.safeYesNoCancel
import io.alrelin.schemaregistry.SchemaRegistryConfig
import io.alrelin.schemaregistry.SchemaRegistryConfigJson
import io.alrelin.security.CertificateConfig
import io.alrelin.styles.AlrelinStyles
import io.alrelin.upgrade.SemVer
import io.alrelin.utils.NetworkUtils
import io.alrelin.utils.SubscriptionUtils
import io.alrelin.views.MainView
import java.net.URI
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicInteger
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.value.ObservableValue
import javafx.concurrent.Task
import javafx.event.EventTarget
import javafx.geometry.Pos
import javafx.scene.control.Alert
import javafx.scene.control.Button
import javafx.scene.control.ButtonBar
import javafx.scene.control.ButtonType
import javafx.scene.control.MenuButton
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javax.naming.AuthenticationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import org.apache.kafka.common.errors.AuthorizationException
import org.apache.kafka.common.errors.TimeoutException
import org.slf4j.LoggerFactory
import oshi.SystemInfo
import tornadofx.Scope
import tornadofx.SortedFilteredList
import tornadofx.action
import tornadofx.addClass
import tornadofx.alert
import tornadofx.and
import tornadofx.booleanBinding
import tornadofx.box
import tornadofx.button
import tornadofx.enableWhen
import tornadofx.hbox
import tornadofx.hyperlink
import tornadofx.imageview
import tornadofx.insets
import tornadofx.item
import tornadofx.label
import tornadofx.listview
import tornadofx.onChange
import tornadofx.onUserSelect
import tornadofx.paddingHorizontal
import tornadofx.paddingTop
import tornadofx.paddingVertical
import tornadofx.px
import tornadofx.separator
import tornadofx.spacer
import tornadofx.stackpane
import tornadofx.stringBinding
import tornadofx.style
import tornadofx.task
import tornadofx.textfield
import tornadofx.toProperty
import tornadofx.tooltip
import tornadofx.vbox
import tornadofx.vgrow
import tornadofx.visibleWhen

/**
 * Being its own CoroutineScope lets every launch below inherit coroutineContext, so coroutine
 * bodies run on the JavaFX thread and can set properties and open alerts directly.
 */
class WelcomeScreenView : TrackableView(Welcome, "Welcome to Alrelin"), CoroutineScope {

    internal val logger = LoggerFactory.getLogger(this.javaClass)

    /**
     * With a SupervisorJob, a failing child coroutine (a local probe or a connection attempt) does
     * not cancel the others or stop later launches.
     */
    private val job = SupervisorJob()

    /**
     * Receives exceptions that escape coroutines launched from this view and logs them instead of
     * letting them propagate further.
     */
    private val handler = CoroutineExceptionHandler { _, throwable ->
        logger.error("Unexpected error on the welcome screen", throwable)
    }

    /**
     * Dispatchers.JavaFx puts coroutine bodies on the UI thread, so a blocking call made directly
     * inside one freezes the window; suspending calls release the thread while they wait.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.JavaFx + CoroutineName("WelcomeScreen") + handler

    internal val refreshTokenCounter = AtomicInteger()
    internal val requestNewVerificationEmailCounter = AtomicInteger()

    @Volatile
    internal var currentTask: Job? = null

    internal val clusters: ClustersModel by inject()
    /**
     * Shows the cancelable loading overlay. It is set true when a ClusterSet or ClustersImport
     * arrives and set false when the connection ends either way, when an import finishes, or when
     * a running job is cancelled.
     */
    internal val isClusterLoading = false.toProperty()
    /**
     * Set true on cancel when a managed cluster is running; while true, the cancelable overlay is
     * hidden and the overlay without a Cancel button is shown instead.
     */
    internal val isManagedClusterClosing = false.toProperty()
    private val kafkaAdminController: KafkaAdminController by inject()
    internal val managedClusterController: ManagedClusterController by inject()

    internal val clusterSearchTerm = "".toProperty()
    /**
     * A live view over clusters.all that keeps names containing the search term, ignoring case;
     * for example the term "kaf" keeps "My Local Kafka". It refilters whenever clusterSearchTerm
     * changes.
     */
    internal val filteredClusters = SortedFilteredList(clusters.all).apply {
        filterWhen(clusterSearchTerm) { query, cluster -> cluster.clusterName.contains(query, ignoreCase = true) }
    }

    /**
     * Resolved eagerly with find at construction, unlike the lazily injected controllers.
     */
    private val allClustersController = find<ClusterConfigurationController>()

    private val networkOptionsController: NetworkOptionsController by inject()
    internal val featureController: FeatureController by inject()

    /**
     * These four flags stay false unless the startup probes in init succeed; they are probed only
     * when no cluster is configured yet, and they pick local or default service configs in
     * useLocalhostClusterIfPossible.
     */
    private val hasLocalKafka = false.toProperty()
    private val hasLocalSchemaRegistry = false.toProperty()
    private val hasLocalKafkaConnect = false.toProperty()
    private val hasLocalKsqlDb = false.toProperty()

    /**
     * Text under the spinner in both overlays. selectCluster receives it to report progress, and
     * it is reset to null at the start of each ClusterSet or import.
     */
    internal val loadingMessage = SimpleStringProperty()
    /**
     * Mirrors the ClustersLimit feature limit so each change can be pushed into the clusters
     * model.
     */
    private val limitClustersCount = SimpleObjectProperty<Limit>()

    /**
     * These bindings recompute whenever the logged-in user changes. loggedInUserProperty is a
     * getter, not a stored field, so reading it here, before its declaration, already returns
     * Alrelin.auth.loggedInUser.
     */
    internal val helloMessage = loggedInUserProperty.stringBinding(op = HelloMessageMapper)
    internal val subscriptionMessage = loggedInUserProperty.stringBinding(op = SubscriptionMessageMapper)
    internal val fallback = loggedInUserProperty.stringBinding(op = FallbackLabelSelector)
    internal val fallbackUrl = loggedInUserProperty.nonNullObjectBinding(op = FallbackUrlSelector)
    internal val isLoggedIn = loggedInUserProperty.booleanBinding { it.isLoggedIn }
    internal val isVerified = loggedInUserProperty.booleanBinding { it.isVerified }
    internal val isLoggedInOffline = loggedInUserProperty.booleanBinding { it.isLoggedInOffline }
    /**
     * Negates the offline setting; loginSignupButtons uses it and its inverse so that only one
     * login button renders.
     */
    private val isOnline = networkOptionsController.networkOptions.offlineEnabled.not()
    private val isOffline = isOnline.not()
    /**
     * Passed to selectCluster on every connection attempt.
     */
    private val certificateConfig = networkOptionsController.networkOptions.raw().certificateConfig

    /**
     * True unless a minimum version is configured, both versions parse, the build is not the local
     * one, and the current version is below the minimum. For example, a minimum of 2.0.0 with
     * current 1.9.3 gives false, which disables the jumpstart and new-cluster buttons.
     */
    internal val isAlrelinVersionPermitted = featureController.value(GlobalVersionMinimal.getInstance()).booleanBinding {
        // builds versioned 1.33.7 are local ones and are never restricted
        fun isLocal(v: SemVer) = v == SemVer(1, 33, 7, null)

        // A missing feature value or a version that fails to parse gives null, which falls to the
        // permissive true branch.
        val minimalVersion = featureController.getValue(GlobalVersionMinimal.getInstance())?.let { SemVer.fromUnsafe(it) }
        val currentVersion = SemVer.fromUnsafe(Alrelin.version)
        if (minimalVersion != null && currentVersion != null && !isLocal(currentVersion)) currentVersion >= minimalVersion else true
    }

    /**
     * One TornadoFX Scope per connection attempt. The previous scope is deregistered before a new
     * one is created, so components from an earlier attempt are released before the next MainView
     * is built.
     */
    @Volatile
    private var mainViewScope: Scope? = null

    init {
        title = "Welcome to Alrelin v${Alrelin.version}"

        // Awaits feature loading in a coroutine so the constructor itself does not wait.
        launch {
            featureController.awaitLoaded()
        }

        // Binding copies the feature's current limit. The onChange listener added after it
        // forwards later changes to clusters.limit and skips null values.
        limitClustersCount.bind(featureController.limit(ClustersLimit.getInstance()))
        limitClustersCount.onChange { limit ->
            limit?.let {
                clusters.limit(it)
            }
        }

        // The probes run only while no cluster is configured. Each runs in its own job, so a slow
        // or failing probe neither delays nor cancels the others, and any failure leaves its flag
        // false.
        if (clusters.noClusterConfiguredYet().value) {
            launch {
                // The Kafka probe is made with an empty plugin set.
                val pluginsResources = PluginsResources.empty()
                hasLocalKafka.value = localKafkaRunning(pluginsResources)
            }
            launch {
                hasLocalKafkaConnect.value = localKafkaConnectRunning().getOrElse { false }
            }
            launch {
                hasLocalKsqlDb.value = localKsqlDbRunning().getOrElse { false }
            }
            // The schema registry check is a blocking TCP connect wrapped in a task; get() waits
            // for it on the runAsync background thread, not on the UI thread.
            runAsync {
                hasLocalSchemaRegistry.value = localSchemaRegistryRunning().get()
            }
        }

        // Cancel path: the admin controller is cleaned first. If a managed cluster is running, the
        // message is set before the closing overlay appears so the overlay shows it, and the stop
        // runs in its own coroutine.
        subscribe<ClusterLoadingCanceled> {
            kafkaAdminController.clean()
            if (managedClusterController.isClusterStarted()) {
                loadingMessage.value = "Stopping managed Kafka cluster..."
                isManagedClusterClosing.value = true
                launch {
                    CloseManagedClusters(this@WelcomeScreenView)()
                }
            }
            // Only an active job is cancelled and its overlay hidden; a job that already finished
            // has set isClusterLoading itself.
            currentTask?.apply {
                if (isActive) {
                    cancel()
                    isClusterLoading.set(false)
                }
            }
        }

        // Every selection restarts the connection from scratch: new Scope, cleaned admin
        // controller, and the previous job cancelled before the new one is launched, so two
        // attempts cannot both reach startMainView. mainViewScope is non-null at the launch
        // because it was assigned two lines earlier.
        subscribe<ClusterSet> { event ->
            loadingMessage.value = null
            isClusterLoading.set(true)
            mainViewScope?.deregister()
            mainViewScope = Scope()
            kafkaAdminController.clean()
            currentTask?.cancel()
            currentTask = launchConnection(event.cluster, mainViewScope!!)
        }

        // An import reuses the loading overlay and replaces any running job;
        // alertIfConfigFromGithubImportSyncNecessary clears the overlay when it finishes.
        subscribe<ClustersImport> { event ->
            loadingMessage.value = null
            isClusterLoading.set(true)
            currentTask?.cancel()
            currentTask = launch { alertIfConfigFromGithubImportSyncNecessary(event.clusters) }
        }
    }

    /**
     * Children later in the StackPane draw on top: first the main row, then the cancelable loading
     * overlay, then the overlay shown while a managed cluster closes.
     */
    override val root = stackpane {
        // The saved clusters on the left, the greeting and the ways to get started on the right.
        hbox(op = WelcomeScreenRootRow(this@WelcomeScreenView))

        children.add(
            VBox(
                30.0,
                kComponents.kloading(),
                kComponents.klabel(KUnion.Obs(loadingMessage)).apply {
                    addClass(AlrelinStyles.whiteSmokeLabel)
                },
                kComponents.kbutton(KUnion.Raw("Cancel")) {
                    // Handled by the ClusterLoadingCanceled subscription in init.
                    fire(ClusterLoadingCanceled)
                }
            ).apply {
                visibleWhen(isClusterLoading.and(isManagedClusterClosing.not()))
                alignment = Pos.CENTER
                // The overlay follows the theme: a theme whose name contains "dark" gets 80%
                // opaque black, and any other theme gets 80% opaque white.
                styleProperty().bind(AlrelinUI.theme.stringBinding { theme ->
                    val overlay = if (theme.toString().contains("dark", ignoreCase = true)) "rgba(0, 0, 0, 0.8)" else "rgba(255, 255, 255, 0.8)"
                    "-fx-background-color: $overlay;"
                })
            }
        )

        // Same spinner and message but with no Cancel button, so a managed cluster shutdown cannot
        // be interrupted from here.
        children.add(
            VBox(
                30.0,
                kComponents.kloading(),
                kComponents.klabel(KUnion.Obs(loadingMessage)).apply {
                    addClass(AlrelinStyles.whiteSmokeLabel)
                }
            ).apply {
                visibleWhen(isManagedClusterClosing)
                alignment = Pos.CENTER
                styleProperty().bind(AlrelinUI.theme.stringBinding { theme ->
                    val overlay = if (theme.toString().contains("dark", ignoreCase = true)) "rgba(0, 0, 0, 0.8)" else "rgba(255, 255, 255, 0.8)"
                    "-fx-background-color: $overlay;"
                })
            }
        )
    }

    private val loggedInUserProperty: ObservableValue<AlrelinUser>
        get() = Alrelin.auth.loggedInUser

    /**
     * Tries an admin connection to localhost:9092 with default admin settings and an empty
     * certificate config; any Left result counts as not running.
     */
    private suspend fun localKafkaRunning(pluginsResources: PluginsResources): Boolean {
        return KafkaClientMaker.checkConnectivity(
            pluginsResources,
            "localhost:9092",
            null,
            KafkaAdminConfig(),
            CertificateConfig(),
        ).isRight()
    }

    /**
     * TornadoFX's task runs the block on a background thread. If no host and port can be taken
     * from the address, the result is false without any connection attempt.
     */
    private fun localSchemaRegistryRunning(): Task<Boolean> = task {
        BootstrapServers.firstHostnamePort("localhost:8081")?.let { NetworkUtils.canTcpConnect(it) } ?: false
    }

    /**
     * Any successful test maps to true; a Left is returned unchanged, and the caller turns it into
     * false.
     */
    private suspend fun localKafkaConnectRunning(): Either<Throwable, Boolean> =
        KafkaConnectService.test(KafkaConnectConfig.local(), Alrelin.certificateManager)
            .map { true }

    /**
     * A successful test with a null value counts as running, while a returned true or false passes
     * through as is.
     */
    private suspend fun localKsqlDbRunning(): Either<Throwable, Boolean> =
        KsqlDbService.test(
            KsqlDbServerConfig.local(),
            Alrelin.certificateManager
        ).map { it ?: true }

    /**
     * Returns the Job that the ClusterSet handler stores in currentTask. Order: sync prompt,
     * record last use, managed cluster start, feature pruning, then selectCluster. Cancelling the
     * job at any of these suspension points stops everything after it.
     */
    private fun launchConnection(
        cluster: ClusterConfigurationJson,
        scope: Scope
    ) = launch {
        loadingMessage.value = "Checking configuration..."

        // The sync prompt runs first, so any overwrite or merge it applies is already in cluster
        // when it is recorded as last used and connected with.
        alertIfConfigSyncNecessary(cluster)
        allClustersController.updateLastUsed(cluster)

        if (cluster.isManaged) {
            // The memory warning appears before startManagedCluster suspends until the managed
            // server reports it has started.
            alertIfNotEnoughRamForJumpstart()
            startManagedCluster(cluster)
        }

        // Mutates the passed config, so a cluster without the ZookeeperAccess feature reaches
        // selectCluster with an empty zookeeperUrl.
        disableUnavailableFeatures(cluster)

        // Right carries the topic list once the connection is tested; Left carries the exception
        // that is dispatched below.
        val result = kafkaAdminController.selectCluster(cluster, certificateConfig, loadingMessage, scope)
        when (result) {
            is Either.Right -> {
                // successful case
                Alrelin.tracker.updateClusterConfiguration(cluster)

                // Managed clusters skip broker listing and the connected-tracking event, going
                // straight to the main view.
                if (cluster.isManaged) {
                    cluster.setSystemProperties()

                    startMainView(scope)
                    isClusterLoading.set(false)
                    return@launch
                }

                // at this point we have already tested the connection
                val topicNames = result.value

                val kafkaAdmin = kafkaAdminController.kafkaAdmin
                val brokers = kafkaAdmin.listBrokers()

                // Example: 12 topics of which 3 are internal on 1 broker are sent as "12", "3" and
                // "1", along with the cluster type label.
                Alrelin.tracker.action(
                    Cluster.connected(), mapOf(
                        Pair("topics", topicNames.size.toString()),
                        Pair("internalTopics", topicNames.filter { topic -> topic.internal }.size.toString()),
                        Pair("brokers", brokers.size.toString()),
                        Pair("clusterType", cluster.clusterType().label)
                    )
                )

                // The AWS profile property is set before MainView is created, so anything built in
                // it sees this cluster's profile.
                cluster.setSystemProperties()

                startMainView(scope)
                isClusterLoading.set(false)
            }
            is Either.Left -> {
                // Each failure branch alerts in its own way; afterwards the overlay is hidden and
                // the user stays on the welcome screen.
                val ex = result.value
                logger.warn("Error connecting to the brokers", ex)

                when (ex) {
                    is AuthenticationException -> {
                        Alrelin.tracker.action(Cluster.failed(), mapOf(Pair("err", ex.message ?: "")))
                        safeAlert(
                            "Authentication Exception Could connect to ${cluster.bootstrapServers}, but got an authentication exception",
                            ex
                        )
                    }
                    is AuthorizationException -> {
                        Alrelin.tracker.action(Cluster.failed(), mapOf(Pair("err", ex.message ?: "")))
                        safeAlert(
                            "Could connect to " +
                                    cluster.bootstrapServers + " and was successfully authenticated but you may have some authorization restrictions. ",
                            ex
                        )
                    }
                    is ExecutionException, is TimeoutException -> {
                        // Timeouts (direct or as the cause of an ExecutionException) get a raw TCP
                        // check of the first bootstrap address. A successful check points at
                        // advertised listeners or authorizations, and a failed one points at the
                        // broker or port itself.
                        val firstServerPort = BootstrapServers.firstHostnamePort(cluster.bootstrapServers)
                        if (firstServerPort != null && (ex is TimeoutException || ex.cause is TimeoutException)) {
                            if (NetworkUtils.canTcpConnect(firstServerPort)) {
                                safeAlert(
                                    "The broker [$firstServerPort] is reachable but Kafka can't connect. " +
                                            "Ensure you have access to the *advertised listeners* of the brokers and the proper authorizations."
                                )
                            } else {
                                safeAlert("It looks like [$firstServerPort] is not even accessible, check if the broker is up and its port opened.")
                            }
                        } else {
                            Alrelin.tracker.action(Cluster.failed(), mapOf(Pair("err", ex.message ?: "")))
                            safeAlert("Couldn't connect to ${cluster.bootstrapServers}", ex)
                        }
                    }
                    is ClusterPermissionsChecker.FeatureException -> {
                        Alrelin.tracker.action(
                            Cluster.failed(), mapOf<String, String>(
                                "err" to (ex.message ?: ""),
                                "errType" to "permission-denied",
                                "feature" to ex.feature.toString()
                            )
                        )
                        // The alert receives the current user along with the exception naming the
                        // missing feature.
                        SubscriptionUtils.alertNotAuthorized(loggedInUserProperty.value, ex)
                    }
                    is PluginNoClassDefFoundError -> {
                        Alrelin.tracker.action(
                            Cluster.failed(), mapOf<String, String>(
                                "err" to (ex.message ?: ""),
                                "errType" to "plugin-missing"
                            )
                        )
                        // The plugin error's cause is shown rather than the wrapper itself.
                        safeAlert(
                            "Add a plugin to load the missing class and try again",
                            ex.cause
                        )
                    }
                    else -> {
                        Alrelin.tracker.action(Cluster.failed(), mapOf(Pair("err", ex.message ?: "")))
                        kDialogs.showError("Couldn't connect to ${cluster.bootstrapServers}", ex)
                    }
                }
                isClusterLoading.set(false)
            }
        }
    }

    /**
     * A null or blank profile clears aws.profile, so a profile set by a previously opened cluster
     * does not carry over.
     */
    private fun ClusterConfigurationJson.setSystemProperties() {
        awsProfile().let {
            if (it.isNullOrBlank())
                System.clearProperty("aws.profile")
            else
                System.setProperty("aws.profile", it)
        }
    }

    private fun alertIfNotEnoughRamForJumpstart() {
        try {
            val si = SystemInfo()
            val hal = si.hardware
            val mem = hal.memory
            val freeMem = mem.available

            // 2_147_483_648 bytes is 2 × 1024³, the 2GB named in the warning. For example, 1.5 GB
            // available shows it and 3 GB does not.
            if (freeMem < 2_147_483_648L) {
                alert(
                    Alert.AlertType.CONFIRMATION,
                    content = "WARNING: you have less than 2GB of memory available. " +
                            "Consider closing other applications to enjoy the best experience possible.",
                    buttons = *arrayOf(ButtonType("Ok", ButtonBar.ButtonData.YES)),
                    title = "Not enough memory",
                    header = "",
                    owner = currentStage
                )
            }
        } catch (e: Throwable) {
            // the memory check is optional, skip it if it cannot be done
        }
    }


    /**
     * Suspends until the controller reports the server started, relaying progress into the loading
     * label. If the visitor never reports the cluster running, this waits until the task is
     * cancelled.
     */
    private suspend fun startManagedCluster(cluster: ClusterConfigurationJson) {
        // A bare Job used as a one-shot signal: VisitorImpl receives it, and join returns once it
        // completes. start runs in a separate child coroutine so this function can wait on the
        // signal instead of on start itself.
        val serverStarted = Job()

        // wait until the visitor reports the server as started
        launch {
            managedClusterController.start(cluster, VisitorImpl(this@WelcomeScreenView, cluster, serverStarted))
        }
        serverStarted.join()
    }

    private fun disableUnavailableFeatures(cluster: ClusterConfigurationJson) {
        if (!featureController.isFeatureActive(ZookeeperAccess.getInstance())) {
            cluster.zookeeperUrl = ""
        }
    }

    /**
     * Registering both instances in the new scope makes MainView and its components, looked up in
     * that scope, share this cluster model and connected admin controller instead of creating new
     * ones.
     */
    private fun startMainView(scope: Scope) {
        setInScope(clusters, scope)
        setInScope(kafkaAdminController, scope)

        val mainView = tornadofx.find<MainView>(scope)
        AlrelinOptionsController.currentView = mainView

        replaceWith(mainView, centerOnScreen = true)
    }

    private suspend fun alertIfConfigSyncNecessary(cluster: ClusterConfigurationJson) {
        // A null result means no remote update, and nothing is asked. Otherwise, first supplies
        // the new integration and second the remote configs, matched to this cluster by internal
        // id.
        allClustersController.refreshExternalConfiguration(cluster)?.let { results ->
            alert(
                Alert.AlertType.CONFIRMATION,
                title = "Update Confirmation",
                header = "",
                content = "The cluster configuration has been updated on the remote repository.\nDo you want to overwrite your configuration with the new version?",
                buttons = *arrayOf(
                    ButtonType("Ignore", ButtonBar.ButtonData.LEFT),
                    ButtonType("Overwrite (backup original)"),
                    ButtonType("Overwrite", ButtonBar.ButtonData.YES)
                ),
                owner = currentStage
            ) { buttonType ->
                if (buttonType.buttonData == ButtonBar.ButtonData.OTHER) {
                    // ButtonType("Overwrite (backup original)") has no explicit data and so gets
                    // OTHER. Its local copy is saved without integration so the backup is no
                    // longer tied to the remote repository; the overwrite below still applies.
                    allClustersController.createAsNew(cluster.copy(integration = null))
                }
                if (buttonType.buttonData != ButtonBar.ButtonData.LEFT) {
                    cluster.integration = ClusterIntegrationJson(results.first)
                    // If no remote entry matches the internal id, only the integration is
                    // replaced.
                    results.second.find { it.internalId().id().toString() == cluster.internalId.toString() }?.let {
                        cluster.merge(it)
                    }
                }
            }
        }
    }

    /**
     * The prompt appears only when at least one imported config already exists locally. Ignore
     * leaves everything unchanged, while an import with no overlap is merged without asking. The
     * overlay is cleared in every case.
     */
    internal suspend fun alertIfConfigFromGithubImportSyncNecessary(configs: List<ClusterConfigurationJson>) {
        if (configs.stream().anyMatch { c -> clusters.contains(c) }) {
            alert(
                Alert.AlertType.CONFIRMATION,
                title = "Update Confirmation",
                header = "",
                content = "The cluster configuration has been updated on the remote repository.\nDo you want to overwrite your configuration(s) with the new version(s)?",
                buttons = *arrayOf(
                    ButtonType("Ignore", ButtonBar.ButtonData.LEFT),
                    ButtonType("Overwrite (backup original)"),
                    ButtonType("Overwrite", ButtonBar.ButtonData.YES)
                ),
                owner = currentStage
            ) { buttonType ->
                if (buttonType.buttonData == ButtonBar.ButtonData.OTHER) {
                    allClustersController.createOrUpdateWithBackup(configs)
                } else if (buttonType.buttonData == ButtonBar.ButtonData.YES) {
                    allClustersController.createOrMerge(configs)
                }
            }
        } else {
            allClustersController.createOrMerge(configs)
        }

        isClusterLoading.set(false)
    }

    /**
     * The window is resized to 750×400 each time this view docks, including on return from
     * MainView, and the cluster list is reordered.
     */
    override fun onDock() {
        super.onDock()
        primaryStage.width = 750.0
        primaryStage.height = 400.0
        primaryStage.isResizable = true

        clusters.ensureOrdered()
    }

    internal fun EventTarget.getStartedJumpstart() {
        vbox(0.0, Pos.CENTER) {
            // Shown only to verified, logged-in users; getStartedVerifyAccount covers those logged
            // in but not verified.
            renderWhen(isLoggedIn and isVerified)
            vbox(op = ExistingClusterSection(this@WelcomeScreenView))
            vbox(op = StartClusterSection(this@WelcomeScreenView))
            vbox {
                alignment = Pos.CENTER
                add(useLocalhostClusterIfPossible())
            }
        }
    }

    internal fun EventTarget.addJumpstartButton() {
        button("Start local Kafka cluster", FontAwesomeIconView(FontAwesomeIcon.STAR)) {
            // Disabled when the running version is below the required minimum.
            enableWhen(isAlrelinVersionPermitted)
            padding = insets(10, 7)
            prefWidth = 200.0
            action(OpenJumpstartModal(this@WelcomeScreenView))
        }
    }

    internal fun EventTarget.getStartedVerifyAccount() {
        vbox(5.0, Pos.CENTER) {
            renderWhen(isLoggedIn.and(isVerified.not()))
            paddingTop = 15.0
            with(kExtensions) {
                label("Get started with Alrelin").fontSize(22).bold()
            }
            fixedSpacer(5.0)
            with(kExtensions) {
                label("Please check your emails to verify your account").light()
            }
            fixedSpacer(20.0)
            vbox(10.0, Pos.CENTER) {
                addVerifyAccountButton()
                requestNewVerificationEmailButton()
            }
        }
    }

    internal fun EventTarget.addVerifyAccountButton() {
        button("OK, I've verified my account") {
            action {
                // The button stays disabled until the token refresh returns; the refresh action
                // itself blocks repeated refreshes.
                isDisable = true
                // Because this coroutine runs on the JavaFX dispatcher, the button is re-enabled
                // on the UI thread once refreshToken returns.
                launch {
                    VerifyAccountRefreshAction(this@WelcomeScreenView).refreshToken()
                    isDisable = false
                }
            }
        }
    }

    internal fun HBox.addKafkaClusterButton() {
        // Enabled only while the version is permitted and the cluster limit is not reached;
        // otherwise the upgrade tooltip applies.
        featureAwareV(isAlrelinVersionPermitted.and(clusters.hasReachedLimit().not()), tooltipText = "Upgrade your plan to add more clusters".toProperty()) {
            alignment = Pos.CENTER
            button("New Kafka Cluster", FontAwesomeIconView(FontAwesomeIcon.PLUS), op = KafkaClusterButtonConfig(this@WelcomeScreenView))
        }
    }

    internal fun EventTarget.helloSection() {
        hbox(5.0, Pos.CENTER) {
            minWidth = 400.0
            paddingHorizontal = 40.0
            paddingVertical = 30.0

            alrelinIcon()

            addClass(AlrelinStyles.lightBorder)
            style(op = HelloBorderStyle)

            vbox(op = HelloSectionContent(this@WelcomeScreenView))

            spacer()

            vbox(0.0, Pos.CENTER, op = HelloSectionAccountButton)
        }
    }

    internal fun EventTarget.alrelinFullLogo() {
        // The logo path is bound to the theme, so switching theme swaps the image.
        imageview(AlrelinUI.theme.stringBinding(op = FullLogoPathSelector), op = FullLogoImageConfigurer)
    }

    private fun EventTarget.alrelinIcon() {
        imageview("/alrelin-icon.png", op = AlrelinIconConfigurer)
    }

    /**
     * Builds a local cluster config using each probed service's local config when its probe
     * succeeded and the default config otherwise. It saves the config, then fires ClusterSet so
     * the cluster takes the same connection path as any other selection.
     */
    private fun useLocalhostClusterIfPossible(): Button = kComponents.kbutton(
        KUnion.Raw("My local Kafka Cluster"),
        KUnion.fa(FontAwesomeIcon.PLUS)
    ) {
        val schemaRegistryConfigs = SchemaRegistryConfigJson(
            if (hasLocalSchemaRegistry.value) SchemaRegistryConfig.local
            else SchemaRegistryConfig.empty
        )

        val kafkaConnectConfigs = KafkaConnectConfigsJson().also {
            it.configs.add(
                KafkaConnectConfigJson(
                    if (hasLocalKafkaConnect.value) KafkaConnectConfig.local()
                    else KafkaConnectConfig.default()
                )
            )
        }

        val ksqlDbConfig =  KsqlDbServerConfigsJson().also {
            it.configs.add(
                KsqlDbServerConfigJson(
                    if (hasLocalKsqlDb.value) KsqlDbServerConfig.local()
                    else KsqlDbServerConfig.default()
                )
            )
        }
        val defaultCluster = ClusterConfigurationJson(
            bootstrapServers = "localhost:9092",
            clusterName = "My Local Kafka",
            schemaRegistry = schemaRegistryConfigs,
            kafkaConnects = kafkaConnectConfigs,
            ksqlDbServers = ksqlDbConfig
        )
        allClustersController.createOrUpdate(defaultCluster)
        fire(ClusterSet(defaultCluster))
    }.apply {
        // Shown only for a logged-in user whose local Kafka probe succeeded and who has no
        // clusters yet; the flags are read at click time.
        renderWhen(
            isLoggedIn
                    and hasLocalKafka
                    and clusters.noClusterConfiguredYet()
        )
        padding = insets(10, 7)
    }

    internal fun optionsMenu() = MenuButton().apply {
        val settingsMenu = this
        addClass(AlrelinStyles.smallMenuButton)
        graphic = FontAwesomeIconView(FontAwesomeIcon.GEAR)

        item("Network/Settings", graphic = FontAwesomeIconView(FontAwesomeIcon.WIFI).apply {
            glyphSize = 12
        }) {
            action(OpenSecuritySetup)
        }

        item("Dark mode") {
            action {
                AlrelinUI.toggleDarkMode()
                // Dark mode and Logout hide the menu themselves after acting.
                settingsMenu.hide()
            }
        }

        separator()

        item("Ask Us Anything", graphic = FontAwesomeIconView(FontAwesomeIcon.QUESTION)) {
            action(OpenFeedbackAction(this@WelcomeScreenView))
        }

        item("Twitter", graphic = FontAwesomeIconView(FontAwesomeIcon.TWITTER)) {
            action(OpenTwitterAction)
        }

        item("About", graphic = FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)) {
            action(OpenAboutAction(this@WelcomeScreenView))
        }

        separator()

        item("Logout", graphic = FontAwesomeIconView(FontAwesomeIcon.SIGN_OUT)) {
            // Logout is hidden when nobody is logged in.
            visibleWhen(isLoggedIn)
            action {
                LogoutAction(this@WelcomeScreenView, settingsMenu)()
                settingsMenu.hide()
            }
        }
    }

    internal fun importMenu() = MenuButton().apply {
        graphic = FontAwesomeIconView(FontAwesomeIcon.DOWNLOAD)
        // Each item below is also gated by drivenByFeature on the same import feature, on top of
        // this menu-level visibility.
        visibleWhen(featureController.featureVisible(ClustersImportJson.getInstance()))
        tooltip("Import a Cluster Configuration")

        item("From File") {
            drivenByFeature(ClustersImportJson.getInstance(), featureController = featureController)
            action(ImportJsonFileAction(this@WelcomeScreenView))
        }
        item("From Github") {
            drivenByFeature(ClustersImportJson.getInstance(), featureController = featureController)
            action(ImportAllGithubAction)
        }
        item("From Clipboard") {
            drivenByFeature(ClustersImportJson.getInstance(), featureController = featureController)
            PasteClusterConfigsAction(this, this@WelcomeScreenView)()
        }
    }

    internal fun exportMenu() = Button().apply {
        graphic = FontAwesomeIconView(FontAwesomeIcon.UPLOAD)
        // Hidden unless the export feature is visible.
        visibleWhen(featureController.featureVisible(ClustersExportJson.getInstance()))
        tooltip("Export a Cluster Configuration")
        action(ExportMenuAction(this@WelcomeScreenView))
    }

    /**
     * Lets non-suspending callers start the load; errors that escape go to the view's logging
     * handler.
     */
    internal fun loadClusterConfigs(configs: String) {
        launch {
            loadClusterConfigsCoroutine(configs)
        }
    }

    /**
     * Same pattern for the password-protected list import.
     */
    internal fun importV4List(configs: String, password: String) {
        launch {
            importV4ListCoroutine(configs, password)
        }
    }


    /**
     * A Left shows the formatted config error. For each config in a Right, a name already in the
     * list asks whether to replace it (yes) or keep both (no), and new configs are saved directly.
     * Tracking fires once per import, whatever the count.
     */
    internal fun importClusterConfiguration(configs: Either<ConfigError, List<ClusterConfigurationJson>>) {
        when (configs) {
            is Either.Left -> {
                safeAlert("Error importing configuration: \n ${ConfigError.showError(configs.value)}")
            }

            is Either.Right -> {
                configs.value.forEach { config ->
                    if (clusters.contains(config)) {
                        safeYesNoCancel(
                            "Override existing configuration",
                            "The cluster ${config.clusterName} is already present in your list. Do you want to override it ?",
                            {
                                allClustersController.createOrUpdate(config)
                            },
                            {
                                allClustersController.createAsNew(config)
                            }
                        )
                    } else {
                        allClustersController.createOrUpdate(config)
                    }
                }
                Alrelin.tracker.action(Cluster.Configuration.imported())
            }
        }
    }

    /**
     * Exactly one of the two login buttons renders, depending on whether offline mode is enabled.
     */
    internal fun loginSignupButtons() = kComponents.kvbox(
        10.0,
        kComponents.khbox(
            kComponents.kbutton(KUnion.Raw("Log in"), op = OpenLoginUrl).apply {
                minWidth = 100.0
                padding = insets(8, 7)
                renderWhen(isOnline)
            },
            kComponents.kbutton(KUnion.Raw("Log in Offline"), op = OpenOfflineLogin).apply {
                minWidth = 100.0
                padding = insets(8, 7)
                renderWhen(isOffline)
            }
        ),
        kComponents.khbox(
            0.0,
            kComponents.klabel(KUnion.Raw("By signing up, I agree to ")),
            kComponents.khyperlink(
                KUnion.Raw("Alrelin's Terms of Service"),
                Constants.ALRELIN_TERMS_OF_SERVICE_URI,
                Links.Alrelin.Website
            ).apply {
                // Appends the font size to any existing inline style instead of replacing it.
                style = style + kCSS.kFontSize(13)
            }
        ).apply {
            vgrow = Priority.NEVER
        }
    )

    internal fun EventTarget.requestNewVerificationEmailButton() {
        // Text size is set to 11 through kExtensions.
        hyperlink("I did not received anything, please send the email again") {
            with(kExtensions) {
                fontSize(11)
            }
            // The action guards against repeated requests while one is running and for a while
            // after it.
            action(RequestNewVerificationEmailAction(this@WelcomeScreenView, this))
        }
    }
}

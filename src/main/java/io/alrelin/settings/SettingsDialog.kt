/*
 * Builds a settings window for the selected Kafka cluster. Each section of that cluster's
 * configuration is obtained through copy(), and a declarative tree of SettingsGroup,
 * SettingsSubGroup and other SettingsLine values binds every control to a JavaFX property of those
 * results. The navigation column writes the chosen group into selectedSetting, and currentSettings
 * rebuilds the right pane from that group each time it changes, turning each line into nodes
 * through the renderField overloads. The kind of binding picks the control: checkbox, integer
 * spinner, text field, combo box or toggle row, with Seconds options converted between Duration
 * and whole seconds. A coroutine on the JavaFX dispatcher keeps the JVM uptime and heap labels
 * current until onUndock cancels the dialog's scope.
 */
package io.alrelin.settings

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.app.Alrelin
import io.alrelin.common.scala.features.Monitoring
import io.alrelin.common.scala.features.MonitoringIntervalLimit
import io.alrelin.common.scala.features.MonitoringTtlLimit
import io.alrelin.common.scala.features.TopicsActivityRead
import io.alrelin.common.scala.features.TopicsConsumersRead
import io.alrelin.common.scala.features.TopicsCountRead
import io.alrelin.common.scala.features.TopicsSizeRead
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.feature.featureAwareHyperlink
import io.alrelin.humanReadableByteCount
import io.alrelin.kafka.config.CommonProperties
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kCSS
import io.alrelin.kjavafx.kComponents
import io.alrelin.logging.LoggerStartupListener
import io.alrelin.connect.json.KafkaConnectConfigsJson
import io.alrelin.metrics.MetricsDbConfigJson
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.models.settings.AlrelinConfigJson
import io.alrelin.models.settings.KafkaAdminConfigJson
import io.alrelin.models.settings.KafkaConsumerConfigJson
import io.alrelin.models.settings.KafkaProducerConfigJson
import io.alrelin.models.settings.KafkaStreamsConfigJson
import io.alrelin.seconds
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.SettingsMenu
import java.lang.management.ManagementFactory
import java.time.Duration
import javafx.beans.property.DoubleProperty
import javafx.beans.property.FloatProperty
import javafx.beans.property.IntegerProperty
import javafx.beans.property.Property
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.geometry.Orientation
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.Separator
import javafx.scene.control.Spinner
import javafx.scene.control.TextArea
import javafx.scene.input.ScrollEvent
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import kafka.server.KafkaConfigHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import org.apache.commons.lang3.time.DurationFormatUtils
import tornadofx.Field
import tornadofx.ViewModel
import tornadofx.add
import tornadofx.addChildIfPossible
import tornadofx.addClass
import tornadofx.bottom
import tornadofx.checkbox
import tornadofx.clear
import tornadofx.combobox
import tornadofx.controlsfx.popover
import tornadofx.dynamicContent
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.hyperlink
import tornadofx.label
import tornadofx.onChange
import tornadofx.paddingAll
import tornadofx.paddingBottom
import tornadofx.paddingRight
import tornadofx.paddingTop
import tornadofx.paddingVertical
import tornadofx.plusAssign
import tornadofx.scrollpane
import tornadofx.separator
import tornadofx.stripNonInteger
import tornadofx.style
import tornadofx.textfield
import tornadofx.toProperty
import tornadofx.useMaxWidth
import tornadofx.vbox

/**
 * The dialog is its own coroutine scope on the JavaFX dispatcher, so coroutines launched from it
 * run on the UI thread, and all of them end together when onUndock calls cancel().
 */
class SettingsDialog: TrackableFragment(Cluster.Settings, "Settings"), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {
    private val kafkaAdminController: KafkaAdminController by inject()
    internal val clusterConfigurationController: ClusterConfigurationController by inject()
    private val featureController: FeatureController by inject()
    /**
     * Decides which group is shown first when the dialog opens; selectedSetting maps it to a
     * group.
     */
    val defaultMenu: SettingsMenu by param()

    // TODO We should edit the particular config in the particular cluster, not the config in the controller
    internal val cluster = kafkaAdminController.selectedClusterProperty.value ?: ClusterConfigurationJson()

    /**
     * Every option binding below reads and writes properties of these fields, which hold what
     * copy() returned for each section of the cluster, or of a fresh ClusterConfigurationJson when
     * no cluster is selected.
     */
    internal val alrelinConfig = cluster.alrelinConfig.copy<AlrelinConfigJson>()
    internal val kafkaStreamsConfig = cluster.kafkaStreamsConfig.copy<KafkaStreamsConfigJson>()
    internal val consumerConfig = cluster.kafkaConsumerConfig.copy<KafkaConsumerConfigJson>()
    internal val producerConfig = cluster.kafkaProducerConfig.copy<KafkaProducerConfigJson>()
    internal val adminConfig = cluster.kafkaAdminConfig.copy<KafkaAdminConfigJson>()
    internal val connectConfig = cluster.kafkaConnects.copy<KafkaConnectConfigsJson>()
    /**
     * Unlike the other sections, the metrics database config is nested under cluster.metrics.
     */
    internal val metricsDbConfig = cluster.metrics.metricsDatabaseConfig.copy<MetricsDbConfigJson>()

    // Feature flags
    private val topicSizeReadEnabled = featureController.isFeatureActive(TopicsSizeRead.getInstance())
    /**
     * Each flag is read once while the dialog is built, so a change in feature state is only
     * picked up when the dialog is opened again.
     */
    private val topicsActivityReadEnabled = featureController.isFeatureActive(TopicsActivityRead.getInstance())
    private val topicsConsumersReadEnabled = featureController.isFeatureActive(TopicsConsumersRead.getInstance())
    private val topicsCountReadEnabled = featureController.isFeatureActive(TopicsCountRead.getInstance())
    /**
     * Appended to an option's name when its feature is not active, so "Show Size" is displayed as
     * "Show Size (not in your plan)".
     */
    private val upgradeText = "(not in your plan)"

    // TODO Here we go manually for now. But it would be good to be able to list properties with reflection and be able to inject properties programmatically while having the description of the property from a property list in Scala
    // TODO Long term, we should use the same tooltip as they have documentation about the values
    private val alrelinGroup = SettingsGroup(
            name = "Alrelin",
            separatorBelow = true,
            checkAllButtons = true,
            options = listOf(
                    SettingsNote("You may have to leave/enter the cluster in Alrelin for changes to apply"),
                    SettingsSubGroup(
                            name = "General",
                            lines = listOf(
                                    SettingsOption(
                                            name = "Dates timezone",
                                            description = "Show dates using local timezone or UTC",
                                            binding = SettingsOptionBinding.Toggle(alrelinConfig.showDatesAsUTCProperty, "UTC", "Local")
                                    )
                            )
                    ),
                    SettingsSubGroup(
                            name = "Brokers",
                            lines = listOf(
                                    SettingsOption(
                                            name = "Show IDs",
                                            description = "Show the ID column.",
                                            binding = SettingsOptionBinding.Bool(alrelinConfig.showBrokerIdColumnProperty)
                                    ),
                                    SettingsOption(
                                            name = "Show Racks",
                                            description = "Show the Rack column. It's not useful when the cluster don't have racks.",
                                            binding = SettingsOptionBinding.Bool(alrelinConfig.showBrokerRackColumnProperty)
                                    ),
                                    SettingsOption(
                                            name = "Show Size",
                                            description = "Show the size column. It's not always available so it's a good idea to hide it.",
                                            binding = SettingsOptionBinding.Bool(alrelinConfig.showBrokerSizeColumnProperty)
                                    )
                            )
                    ),
                    SettingsSubGroup(
                            name = "Topic",
                            lines = listOf(
                                    SettingsOption(
                                            name = "Show RF and Partitions",
                                            description = "Show the Replication Factor and Partition count columns. Not always useful for everyone.",
                                            binding = SettingsOptionBinding.Bool(alrelinConfig.showTopicsRFAndPartitionsColumnProperty)
                                    ),
                                    SettingsOption(
                                            name = when (topicSizeReadEnabled) {
                                                true -> "Show Size"
                                                false -> "Show Size $upgradeText"
                                            },
                                            description = "Show the size column. It's not always available so it's a good idea to hide it.",
                                            binding = SettingsOptionBinding.Bool(
                                                    when (topicSizeReadEnabled) {
                                                        // With the feature active the checkbox edits the
                                                        // real column setting in alrelinConfig.
                                                        true -> alrelinConfig.showTopicSizeColumnProperty
                                                        // With the feature inactive the checkbox is bound to
                                                        // a new property that starts at false and is tied to
                                                        // nothing, so the stored column setting is neither
                                                        // shown nor changed; enabled and visible are passed
                                                        // from the same feature checks.
                                                        false -> false.toProperty()
                                                    }
                                            ),
                                            enabled = topicSizeReadEnabled,
                                            visible = featureController.isFeatureVisible(TopicsSizeRead.getInstance())
                                    ),
                                    SettingsOption(
                                            name = when (topicsActivityReadEnabled) {
                                                true -> "Show Last Write"
                                                false -> "Show Last Write $upgradeText"
                                            },
                                            description = "Show the Last Write column. It may be expensive to compute so it's a good idea to hide it for large clusters.",
                                            binding = SettingsOptionBinding.Bool(
                                                    when (topicsActivityReadEnabled) {
                                                        // Same pattern as the size option: an inactive
                                                        // feature swaps the config property for a detached
                                                        // false property.
                                                        true -> alrelinConfig.showTopicLastWriteColumnProperty
                                                        false -> false.toProperty()
                                                    }
                                            ),
                                            enabled = topicsActivityReadEnabled,
                                            visible = featureController.isFeatureVisible(TopicsActivityRead.getInstance())
                                    ),
                                    SettingsOption(
                                            name = "Show Brokers Spread",
                                            description = "Show the Brokers Spread column.",
                                            binding = SettingsOptionBinding.Bool(alrelinConfig.showTopicSpreadColumnProperty)
                                    ),
                                    SettingsOption(
                                            name = when (topicsConsumersReadEnabled) {
                                                true -> "Show Consumer Groups"
                                                false -> "Show Consumer Groups $upgradeText"
                                            },
                                            description = "Show the Consumer Groups column. It may be expensive to compute so it's a good idea to hide it for large clusters.",
                                            binding = SettingsOptionBinding.Bool(
                                                    when (topicsConsumersReadEnabled) {
                                                        // Same pattern again, keyed on the consumers feature
                                                        // flag.
                                                        true -> alrelinConfig.showTopicConsumerGroupsColumnProperty
                                                        false -> false.toProperty()
                                                    }
                                            ),
                                            enabled = topicsConsumersReadEnabled,
                                            visible = featureController.isFeatureVisible(TopicsConsumersRead.getInstance())
                                    ),
                                    SettingsOption(
                                            name = when (topicsCountReadEnabled) {
                                                true -> "Show Count"
                                                false -> "Show Count $upgradeText"
                                            },
                                            description = "Show the Topic Count column. It may be expensive to compute so it's a good idea to hide it for large clusters.",
                                            binding = SettingsOptionBinding.Bool(
                                                    when (topicsCountReadEnabled) {
                                                        // Same pattern, keyed on the count feature flag;
                                                        // this is the last of the four feature-gated
                                                        // columns.
                                                        true -> alrelinConfig.showTopicCountColumnProperty
                                                        false -> false.toProperty()
                                                    }
                                            ),
                                            enabled = topicsCountReadEnabled,
                                            visible = featureController.isFeatureVisible(TopicsCountRead.getInstance())
                                    )
                            )
                    ),
                    SettingsSubGroup(
                            name = "Consumers",
                            lines = listOf(
                                    SettingsOption(
                                            name = "Show Lag",
                                            description = "Show the lag column. It may be expensive to compute so it's a good idea to avoid computing it for large clusters.",
                                            binding = SettingsOptionBinding.Bool(alrelinConfig.showConsumersLagColumnProperty)
                                    )
                            )
                    ),
                    SettingsSubGroup(
                            name = "Schema Registry / Subjects",
                            lines = listOf(
                                    SettingsOption(
                                            name = "Show Subject Compatibility",
                                            description = "Show the Compatibility column. It may be slow to query the Schema Registry for all subjects, so it's a good idea to uncheck this for large schema registry.",
                                            binding = SettingsOptionBinding.Bool(alrelinConfig.showSubjectCompatibilityColumnProperty)
                                    ),
                                    SettingsOption(
                                            name = "Fetch all Schemas and Versions",
                                            description = "Fetch the Avro records for all schemas, their count and versions. It may be slow to query the Schema Registry for all subjects, so it's a good idea to uncheck this for large schema registry.",
                                            binding = SettingsOptionBinding.Bool(alrelinConfig.showSubjectSchemaVersionCountColumnsProperty)
                                    ),
                                    SettingsOption(
                                            name = "Parse Schemas",
                                            description = "If \"Fetch all\" is enabled, it's possible to display more info by parsing the schemas. It may be slow to parse all schemas if you have thousands, so it's a good idea to uncheck this for large schema registry.",
                                            binding = SettingsOptionBinding.Bool(alrelinConfig.parseSchemasProperty)
                                    ),
                                    SettingsOption(
                                            name = "API Rate Limit (/s)",
                                            description = "Limit the rate at which Alrelin makes API calls to the Schema Registry to prevent overloading. Alrelin will keep fetching everything in the background.",
                                            binding = SettingsOptionBinding.Number(alrelinConfig.schemaRegistryRatelimitPerSecProperty)
                                    )
                            )
                    )
            )
    )

    /**
     * Groups without separatorBelow get no divider under their navigation link; with the order in
     * settings, Kafka Streams and Kafka Connect sit in one block between dividers.
     */
    private val kafkaStreamsGroup = SettingsGroup(
            name = "Kafka Streams",
            options = listOf(
                    SettingsOption(
                            name = "Topology Viewer URL",
                            description = "Open this link with the topology in parameters in base64, represented by the param \"{topology}\". Useful to refer to an internal tool and avoid disclosing private information to a third-party.",
                            binding = SettingsOptionBinding.String(kafkaStreamsConfig.topologyViewerUrlProperty)
                    ),
                    SettingsOption(
                            name = "Refresh Topology Interval (ms)",
                            description = "Specify the interval used to refresh Topologies specified by URL. This allows Alrelin to continuously monitor the Kafka Streams application state. (default: 5000)",
                            binding = SettingsOptionBinding.Number(kafkaStreamsConfig.refreshTopologyIntervalMsProperty)
                    )
            )
    )

    /**
     * Most descriptions are looked up from KafkaConfigHelper by Kafka property name; the poll
     * timeout and UI record cap have inline text instead. Both Enum options take their choices
     * from CommonProperties.
     */
    private val consumerGroup = SettingsGroup(
            name = "Kafka Consumer",
            options = listOf(
                    SettingsNote("You can set the properties of the different KafkaConsumers Alrelin is using. Note that the \"additional properties\" in the cluster configuration overrides these properties"),
                    SettingsOption(
                            name = "Request Timeout (ms)",
                            description = KafkaConfigHelper.consumerDocumentation("request.timeout.ms"),
                            binding = SettingsOptionBinding.Number(consumerConfig.requestTimeoutMsProperty)
                    ),
                    SettingsOption(
                            name = "Client Dns Lookup",
                            description = KafkaConfigHelper.consumerDocumentation("client.dns.lookup"),
                            binding = SettingsOptionBinding.Enum(CommonProperties.CLIENT_DNS, consumerConfig.clientDnsLookupProperty)
                    ),
                    SettingsOption(
                            name = "Isolation Level",
                            description = KafkaConfigHelper.consumerDocumentation("isolation.level"),
                            binding = SettingsOptionBinding.Enum(CommonProperties.ISOLATION_LEVEL, consumerConfig.isolationLevelProperty)
                    ),
                    SettingsOption(
                            name = "Poll Timeout (ms)",
                            description = "The time, in milliseconds, spent waiting in poll if data is not available in the buffer. " +
                                    "If 0, returns immediately with any records that are available currently in the buffer, else returns empty. Must not be negative.",
                            binding = SettingsOptionBinding.Number(consumerConfig.pollMsProperty)
                    ),
                    SettingsOption(
                            name = "Max Poll Records",
                            description = KafkaConfigHelper.consumerDocumentation("max.poll.records"),
                            binding = SettingsOptionBinding.Number(consumerConfig.maxPollRecordsProperty)
                    ),
                    SettingsOption(
                            name = "Fetch Max Wait (ms)",
                            description = KafkaConfigHelper.consumerDocumentation("fetch.max.wait.ms"),
                            binding = SettingsOptionBinding.Number(consumerConfig.fetchMaxWaitMsProperty)
                    ),
                    SettingsOption(
                            name = "Fetch Max Size (bytes)",
                            description = KafkaConfigHelper.consumerDocumentation("fetch.max.bytes"),
                            binding = SettingsOptionBinding.Number(consumerConfig.fetchMaxBytesProperty)
                    ),
                    SettingsOption(
                            name = "Max Partition Fetch Size (bytes)",
                            description = KafkaConfigHelper.consumerDocumentation("max.partition.fetch.bytes"),
                            binding = SettingsOptionBinding.Number(consumerConfig.maxPartitionFetchBytesProperty)
                    ),
                    SettingsOption(
                            name = "Max UI Records",
                            description = "The maximum number of records that can be displayed at once.",
                            binding = SettingsOptionBinding.Number(consumerConfig.uiMaxSizeProperty)
                    )
            )
    )

    /**
     * Same layout as the consumer group, with descriptions from the producer documentation and the
     * DNS choices from CommonProperties.CLIENT_DNS.
     */
    private val producerGroup = SettingsGroup(
            name = "Kafka Producer",
            options = listOf(
                    SettingsNote("You can set the properties of the KafkaProducers Alrelin is using. Note that the \"additional properties\" in the cluster configuration overrides these properties"),
                    SettingsOption(
                            name = "Request Timeout Ms",
                            description = KafkaConfigHelper.producerDocumentation("request.timeout.ms"),
                            binding = SettingsOptionBinding.Number(producerConfig.requestTimeoutMsProperty)
                    ),
                    SettingsOption(
                            name = "Client Dns Lookup",
                            description = KafkaConfigHelper.producerDocumentation("client.dns.lookup"),
                            binding = SettingsOptionBinding.Enum(CommonProperties.CLIENT_DNS, producerConfig.clientDnsLookupProperty)
                    ),
                    SettingsOption(
                            name = "Max Request Size",
                            description = KafkaConfigHelper.producerDocumentation("max.request.size"),
                            binding = SettingsOptionBinding.Number(producerConfig.maxRequestSizeProperty)
                    ),
                    SettingsOption(
                            name = "Max Block Ms",
                            description = KafkaConfigHelper.producerDocumentation("max.block.ms"),
                            binding = SettingsOptionBinding.Number(producerConfig.maxBlockMsProperty)
                    ),
                    SettingsOption(
                            name = "Retries",
                            description = KafkaConfigHelper.producerDocumentation("retries"),
                            binding = SettingsOptionBinding.Number(producerConfig.retriesProperty)
                    ),
                    SettingsOption(
                            name = "Max UI Records",
                            description = "The maximum number of record metadata that can be displayed at once.",
                            binding = SettingsOptionBinding.Number(producerConfig.uiMaxSizeProperty)
                    )
            )
    )

    /**
     * Admin client options; separatorBelow closes the Kafka client block in the navigation column.
     */
    private val adminGroup = SettingsGroup(
            name = "Kafka Admin",
            separatorBelow = true,
            options = listOf(
                    SettingsNote("You can set the properties of the KafkaAdminClients Alrelin is using. Note that the \"additional properties\" in the cluster configuration overrides these properties"),
                    SettingsOption(
                            name = "Request Timeout Ms",
                            description = KafkaConfigHelper.adminDocumentation("request.timeout.ms"),
                            binding = SettingsOptionBinding.Number(adminConfig.requestTimeoutMsProperty)
                    ),
                    SettingsOption(
                            name = "Client Dns Lookup",
                            description = KafkaConfigHelper.adminDocumentation("client.dns.lookup"),
                            binding = SettingsOptionBinding.Enum(CommonProperties.CLIENT_DNS, adminConfig.clientDnsLookupProperty)
                    )
            )
    )

    /**
     * A single option; the spinner built for it accepts any Int value, as for every Number
     * binding.
     */
    private val connectGroup = SettingsGroup(
            name = "Kafka Connect",
            separatorBelow = true,
            options = listOf(
                    SettingsOption(
                            name = "Parallelism level",
                            description = "Limit the number of requests Alrelin can make to each Kafka Connect service in parallel",
                            binding = SettingsOptionBinding.Number(connectConfig.parallelismLevelProperty)
                    )
            )
    )

    /**
     * The Monitoring feature is handed to featureAwareHyperlink for this group's link. Both
     * options are enabled only when metrics were enabled for the cluster when the dialog opened.
     * The refresh interval's lower bound comes from the MonitoringIntervalLimit limit, or
     * DefaultMonitoringInterval when it has no value, and its upper bound is MAX_STEP; the
     * time-to-live runs from 1 second to whatever fold(MonitoringSeconds, MaxTtlDuration) yields
     * for the MonitoringTtlLimit limit.
     */
    private val monitoringGroup = SettingsGroup(
            name = "Monitoring",
            separatorBelow = true,
            feature = Monitoring.getInstance(),
            options = listOf(
                    SettingsNote("Alrelin consolidates historical data for your metrics internally. You must reopen your cluster to apply modifications."),
                    SettingsOption(
                            name = "Refresh interval (seconds)",
                            description = "Specify the interval Alrelin uses to fetch new datapoints from your metric endpoints",
                            binding = SettingsOptionBinding.Seconds(
                                    prop = metricsDbConfig.stepProperty,
                                    min = featureController.getLimit(MonitoringIntervalLimit.getInstance()).getValueOr(DefaultMonitoringInterval).seconds(),
                                    max = MetricsDbConfigJson.MAX_STEP,
                                    initialValue = metricsDbConfig.step
                            ),
                            enabled = cluster.metrics.enabled
                    ),
                    SettingsOption(
                            name = "Datapoint time-to-live (seconds)",
                            description = "The time-to-live to apply to the consolidated datapoints. Higher values will allow using larger historical datasets, but will have an impact on memory usage.",
                            binding = SettingsOptionBinding.Seconds(
                                    prop = metricsDbConfig.ttlProperty,
                                    min = 1.seconds(),
                                    max = featureController.getLimit(MonitoringTtlLimit.getInstance()).fold(MonitoringSeconds, MaxTtlDuration),
                                    initialValue = metricsDbConfig.ttl
                            ),
                            enabled = cluster.metrics.enabled
                    )
            )
    )

    /**
     * Must stay above the stat properties: their initializers call uptime(), which reads rt, and
     * Kotlin runs property initializers in declaration order, so declaring rt below them would
     * leave it null when uptime() runs and construction would fail.
     */
    private val rt = ManagementFactory.getRuntimeMXBean()

    /**
     * These values are sampled when the dialog is built, then refreshed once a second by
     * SettingsDialogStatsRefresher.
     */
    internal val uptimeProperty = SimpleStringProperty(uptime())
    /**
     * Each heap value is formatted text, not a number, so the labels bound to these properties
     * show it as is.
     */
    internal val heapSizeProperty = SimpleStringProperty(heapSize())
    internal val heapUsedProperty = SimpleStringProperty(heapUsed())
    internal val heapFreeProperty = SimpleStringProperty(heapFree())
    internal val heapMaxProperty = SimpleStringProperty(heapMax())
    /**
     * Starts without a value and is not set in this file, so the Monitoring DB Heap Usage row
     * stays blank until something else assigns it.
     */
    internal val localDatabases = SimpleStringProperty()

    init {
        // The work runs on the JavaFX dispatcher of this fragment's scope, so the stats refresher
        // may touch UI properties. onUndock cancels it.
        launch { SettingsDialogStatsRefresher(this@SettingsDialog).run() }
    }

    /**
     * The log path is wrapped in a standalone property, so the text field only displays it and
     * typing there changes nothing else. The DEBUG switch binds to Alrelin.debugEnabled directly
     * rather than to one of the cluster configuration fields above.
     */
    private val logGroup = SettingsGroup(
            name = "Logs",
            options = listOf(
                    SettingsOption(
                            name = "Alrelin Logs",
                            description = "To troubleshoot an issue with Kafka or Alrelin, you can access the logs of Alrelin here Useful to enable DEBUG.",
                            binding = SettingsOptionBinding.String(LoggerStartupListener.alrelinLogPath.toProperty())
                    ),
                    SettingsOption(
                            name = "Enable DEBUG",
                            description = "Enable DEBUG mode to inspect errors with all the necessary logging to troubleshoot an issue",
                            binding = SettingsOptionBinding.Bool(Alrelin.debugEnabled)
                    )
            )
    )

    /**
     * Raw values are computed once while the dialog is built, so OS, PID and JRE details are fixed
     * text; Obs values wrap the stat properties above, so their labels follow the updates from the
     * refresher. The JVM arguments are joined one per line for the large text area.
     */
    private val jvmGroup = SettingsGroup(
            name = "JVM (Advanced)",
            options = listOf(
                    SettingsReadonlyValue(
                            name = "OS",
                            value = KUnion.Raw("${System.getProperty("os.name")} ${System.getProperty("os.version")} (${System.getProperty("os.arch")})")
                    ),
                    SettingsSubGroup(
                            name = "Alrelin",
                            lines = listOf(
                                    SettingsReadonlyValue(
                                            name = "PID",
                                            value = KUnion.Raw(rt.pid.toString())
                                    ),
                                    SettingsReadonlyValue(
                                            name = "Uptime",
                                            value = KUnion.Obs(uptimeProperty)
                                    )
                            )
                    ),
                    SettingsSubGroup(
                            name = "Java",
                            lines = listOf(
                                    SettingsReadonlyValue(
                                            name = "JRE",
                                            value = KUnion.Raw("${System.getProperty("java.vendor")} ${System.getProperty("java.version")}")
                                    ),
                                    SettingsReadonlyValue(
                                            name = "JRE Home",
                                            value = KUnion.Raw(System.getProperty("java.home"))
                                    ),
                                    SettingsReadonlyValue(
                                            name = "JavaFX",
                                            value = KUnion.Raw(System.getProperty("javafx.version"))
                                    )
                            )
                    ),
                    SettingsSubGroup(
                            name = "Memory",
                            lines = listOf(
                                    SettingsReadonlyValue(
                                            name = "Heap Size",
                                            value = KUnion.Obs(heapSizeProperty)
                                    ),
                                    SettingsReadonlyValue(
                                            name = "Heap Used",
                                            value = KUnion.Obs(heapUsedProperty)
                                    ),
                                    SettingsReadonlyValue(
                                            name = "Heap Free",
                                            value = KUnion.Obs(heapFreeProperty)
                                    ),
                                    SettingsReadonlyValue(
                                            name = "Heap Max Size",
                                            value = KUnion.Obs(heapMaxProperty)
                                    ),
                                    SettingsReadonlyValue(
                                            name = "Monitoring DB Heap Usage",
                                            value = KUnion.Obs(localDatabases)
                                    )
                            )
                    ),
                    SettingsSubGroup(
                            name = "Arguments",
                            lines = listOf(SettingsLargeValue(
                                            value = rt.inputArguments.joinToString("\n")
                            ))
                    )
            )
    )

    /**
     * Both suppress flags are true, so leading and trailing zero units are dropped: 3,725,000 ms
     * gives "1 hour 2 minutes 5 seconds" and 3,600,000 ms gives "1 hour".
     */
    internal fun uptime() = DurationFormatUtils.formatDurationWords(rt.uptime, true, true)
    internal fun heapSize() = Runtime.getRuntime().totalMemory().humanReadableByteCount()
    /**
     * Used heap is the heap currently allocated minus its free part, e.g. 512 MiB allocated with
     * 200 MiB free yields 312 MiB before formatting.
     */
    internal fun heapUsed() = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()).humanReadableByteCount()
    internal fun heapFree() = Runtime.getRuntime().freeMemory().humanReadableByteCount()
    /**
     * maxMemory is the ceiling the heap may grow to, so it can be larger than the Heap Size value.
     */
    internal fun heapMax() = Runtime.getRuntime().maxMemory().humanReadableByteCount()

    /**
     * Must be declared after every group it lists. The list order is the order of links in the
     * navigation column, and a group left out of it cannot be reached from the dialog.
     */
    private val settings = Settings(
            groups = listOf(
                    alrelinGroup,
                    kafkaStreamsGroup,
                    connectGroup,
                    consumerGroup,
                    producerGroup,
                    adminGroup,
                    monitoringGroup,
                    jvmGroup,
                    logGroup
            )
    )

    /**
     * Only these four menus map to a starting group; the other groups are reached through the
     * navigation links, which write into this same property.
     */
    private val selectedSetting = SimpleObjectProperty(when (defaultMenu) {
        SettingsMenu.GENERAL -> alrelinGroup
        SettingsMenu.CONSUMER -> consumerGroup
        SettingsMenu.PRODUCER -> producerGroup
        SettingsMenu.KAFKA_STREAMS -> kafkaStreamsGroup
    })

    /**
     * Built after all groups and settings exist, since navigationPanel and currentSettings read
     * them immediately. The bottom bar receives the dialog itself.
     */
    override val root = BorderPane().apply {
        addClass(AlrelinStyles.card)
        paddingAll = 10
        prefWidth = 800.0
        prefHeight = 600.0

        left = navigationPanel(settings, selectedSetting)
        center = currentSettings()
        bottom(SettingsDialogBottomBar(this@SettingsDialog))
    }

    /**
     * Cancelling the scope stops the stats refresher launched in init, along with any other
     * coroutine started from the dialog, once the dialog leaves the scene.
     */
    override fun onUndock() {
        this.cancel()
    }

    /**
     * dynamicContent clears and rebuilds this box each time selectedSetting changes, so every
     * control is created anew on each navigation; a null group leaves the pane empty.
     */
    private fun currentSettings() = VBox().apply {
        hgrow = Priority.ALWAYS
        useMaxWidth = true

        dynamicContent(selectedSetting) { settings ->
            if (settings != null) {
                val groupName = Label(settings.name).addClass(AlrelinStyles.cardHeader)
                // Only the Alrelin group sets checkAllButtons, so it alone gets a header row with
                // the switch-all buttons; every other group gets a plain header label.
                if (settings.checkAllButtons) {
                    // This collects every Bool option in the group, including those nested in
                    // subgroups, so the header's two buttons switch all of them off or on.
                    val allBools = settings.options.flatMap { findBooleanProperties(it) }
                    hbox(5, Pos.CENTER_LEFT, GroupHeaderRow(groupName, allBools))
                } else children.add(groupName)
                // The scroll pane's content is built by SettingsScrollBuilder from the group and
                // this dialog, and fills the pane in both directions.
                scrollpane(fitToHeight = true, fitToWidth = true, op = SettingsScrollBuilder(settings, this@SettingsDialog))
            }
        }
    }

    /**
     * Walks a line and its nested subgroups and returns each Bool property found. For the Alrelin
     * group this yields 13 properties: 3 broker, 6 topic, 1 consumer and 3 schema checkboxes; the
     * timezone Toggle and the rate-limit Number are skipped. Inactive feature options contribute
     * their detached false properties, so the header buttons leave those config values alone. The
     * when has no else, so it must match every SettingsLine subtype and a new subtype will not
     * compile until it gets a branch here.
     */
    private fun findBooleanProperties(option: SettingsLine): List<Property<Boolean>> {
        return when(option) {
            is SettingsOption -> when(option.binding) {
                is SettingsOptionBinding.Bool -> listOf(option.binding.prop)
                else -> emptyList()
            }
            is SettingsNote -> emptyList()
            is SettingsLargeValue -> emptyList()
            is SettingsReadonlyValue -> emptyList()
            is SettingsSubGroup -> option.lines.flatMap { findBooleanProperties(it) }
        }
    }

    /**
     * Returns a list because one line can expand into several nodes. A subgroup becomes its header
     * label, a separator, the nodes of each child line with FieldPaddingStyle applied, then an
     * empty Pane as bottom spacing; the Brokers subgroup, for example, yields 6 nodes. Nested
     * subgroups recurse through this same method.
     */
    internal fun renderField(option: SettingsLine): List<Node> = when(option) {
        is SettingsNote -> listOf(VBox(5.0).apply {
            // Notes are shown as a label with an info icon, set up by FieldLabelSetup.
            label(option.note, FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE), op = FieldLabelSetup)
        })
        is SettingsReadonlyValue -> listOf(renderReadonly(option))
        is SettingsLargeValue -> listOf(renderLargeValue(option))
        is SettingsOption -> listOf(renderField(option))
        is SettingsSubGroup -> listOf(Label(option.name).apply {
            isWrapText = true

            paddingTop = 10
            paddingBottom = 10

            style(op = FieldValueFontStyle)

            addClass(AlrelinStyles.emphasizeTextFill)
        }, Separator().apply {
            paddingBottom = 10
        }) + option.lines.flatMap {
            renderField(it).map {
                it.apply {
                    style(op = FieldPaddingStyle)
                }
            }
        } + Pane().apply {
            paddingBottom = 10
        }
    }

    /**
     * The read-only text area grows horizontally and keeps at least 200 px of height, so long
     * content such as the JVM argument list stays readable and scrolls inside the area.
     */
    private fun renderLargeValue(readonly: SettingsLargeValue) = HBox(TextArea(readonly.value).apply {
        hgrow = Priority.ALWAYS
        style += kCSS.kFontSize(16)
        prefRowCount = 10
        prefHeight = 200.0
        minHeight = 200.0
        isEditable = false
    })

    /**
     * Shows a name with a value label; kComponents.klabel receives the KUnion as is, whether it
     * holds fixed text or an observable.
     */
    private fun renderReadonly(readonly: SettingsReadonlyValue) = Field(readonly.name).apply {
        labelContainer.paddingRight = 10
        this += kComponents.klabel(readonly.value).apply {
            paddingVertical = 8
        }
    }

    /**
     * Builds one labelled Field per option: the plain label is swapped for a hyperlink that opens
     * a popover with the option's description, and the input control is chosen by the binding
     * type.
     */
    private fun renderField(option: SettingsOption): Field {
        // Creates a spinner, binds it both ways to the given property, adds it to the field and
        // returns it.
        fun Field.setSpinner(min: Number, max: Number, initialValue: Number?, property: Property<Number>?): Spinner<Number> {
            val amountToStepBy = 1
            val editable = true

            val op: (Spinner<Number>) -> Unit = {
                it.editor.stripNonInteger()
                it.isDisable = !option.enabled
            }

            // Picks an Int spinner if the property is an IntegerProperty or any bound or the
            // initial value is an Int. Number options pass Int.MIN_VALUE and Int.MAX_VALUE, and
            // Seconds options pass Int bounds, so both calls in this file take the integer branch.
            val isInt = (property is IntegerProperty && property !is DoubleProperty && property !is FloatProperty) || min is Int || max is Int || initialValue is Int

            val spinner = if (isInt) {
                // A null initial value starts the spinner at 0; the cast lets both spinner kinds
                // share the Spinner<Number> return type.
                Spinner<Int>(min.toInt(), max.toInt(), initialValue?.toInt() ?: 0, amountToStepBy) as Spinner<Number>
            } else {
                Spinner<Double>(min.toDouble(), max.toDouble(), initialValue?.toDouble() ?: 0.0, amountToStepBy.toDouble()) as Spinner<Number>
            }

            property?.let {
                // bindBidirectional first copies the property's current value into the spinner, so
                // the stored value, not initialValue, is what the spinner shows once bound.
                spinner.valueFactory.valueProperty().bindBidirectional(property)
                ViewModel.register(spinner.valueFactory.valueProperty(), property)
            }

            // Editable spinners accept typed text; the focus listener below commits it.
            spinner.isEditable = editable
            // The mouse wheel steps the value up or down.
            spinner.onScroll = SpinnerScrollHandler<ScrollEvent>(spinner)

            // Text typed into a spinner is not committed by itself, so without this a value typed
            // and then left by clicking elsewhere would never reach the bound property.
            spinner.focusedProperty().addListener { _, _, newValue ->
                if (!newValue) {
                    spinner.increment(0) // won't change value, but will commit editor
                }
            }

            // The spinner is attached first; op then filters the editor to integer text and
            // disables the spinner when the option is not enabled.
            addChildIfPossible(spinner)
            op(spinner)
            return spinner
        }

        // Setting both visible and managed from option.visible makes a hidden option take no
        // layout space, not just disappear.
        val field = Field(option.name).apply {
            (inputContainer as HBox).alignment = Pos.CENTER_LEFT
            isVisible = option.visible
            isManaged = option.visible
        }

        // clear() removes the default label so that only the hyperlink remains; clicking the
        // option name opens the popover built from PopOverContent.
        with(field.labelContainer) {
            alignment = Pos.TOP_LEFT
            paddingTop = 4
            paddingRight = 4
            clear()

            val p = popover { PopOverContent(option)(this) }
            hyperlink(option.name, op = HyperlinkSetup(option, p))
        }

        // Used as a statement; each branch adds its control to the field and passes the option so
        // the control can be disabled when the option is not enabled.
        when(val binding = option.binding) {
            is SettingsOptionBinding.Bool -> field.checkbox(property = binding.prop, op = CheckBoxDisableSetup(option))
            is SettingsOptionBinding.Number -> field.setSpinner(min = Int.MIN_VALUE, max = Int.MAX_VALUE, initialValue = binding.prop.value, property = binding.prop)
            is SettingsOptionBinding.Seconds -> {
                // Durations are cut to whole seconds, so a 90.5-second value becomes 90, and the
                // results are narrowed to Int for the spinner.
                val min = binding.min.toSeconds().toInt()
                val max = binding.max.toSeconds().toInt()
                val initial = binding.initialValue.toSeconds().toInt()

                // Spinner works on whole seconds, kept in sync with the Duration property both ways
                val nullablePropertyOrNull = SimpleObjectProperty<Number>(binding.prop.value?.toSeconds()?.toInt())
                // Each listener writes to the other property only when the value really differs,
                // so the two-way sync stops after one round.
                nullablePropertyOrNull.onChange(SecondsToDurationSync(binding.prop))
                // The Duration property pushes its changes back into the seconds property, so the
                // spinner follows updates made elsewhere.
                binding.prop.onChange(DurationToSecondsSync(nullablePropertyOrNull))
                // The spinner binds to the intermediate seconds property rather than to the
                // Duration property itself.
                field.setSpinner(min = min, max = max, initialValue = initial, property = nullablePropertyOrNull)
            }
            is SettingsOptionBinding.String -> field.textfield(binding.prop, op = TextFieldDisableSetup(option))
            is SettingsOptionBinding.Enum -> field.combobox(property = binding.prop, values = binding.values, op = ComboBoxDisableSetup(option))
            is SettingsOptionBinding.Toggle -> field.hbox(0, Pos.CENTER_LEFT, ToggleRow(option))
        }

        return field
    }

    /**
     * Produces a fixed 120 px column with one link per group, followed by a vertical separator.
     * Each link gets the group's feature, so featureAwareHyperlink can account for feature state,
     * and NavigationLinkBuilder receives currentGroup and the group it stands for.
     */
    private fun navigationPanel(settings: Settings, currentGroup: Property<SettingsGroup>) = HBox().apply {
        vbox {
            minWidth = 120.0
            maxWidth = 120.0
            prefWidth = 120.0

            settings.groups.forEach { group ->
                featureAwareHyperlink(group.name, group.feature, featureController, op = NavigationLinkBuilder(currentGroup, group))
                // With the flags set above, dividers fall after Alrelin, Kafka Connect, Kafka
                // Admin and Monitoring, giving the blocks: Alrelin | Streams, Connect | Consumer,
                // Producer, Admin | Monitoring | JVM, Logs.
                if (group.separatorBelow) {
                    separator(op = NavigationSeparatorStyle)
                }
            }
        }
        add(Separator(Orientation.VERTICAL).addClass(AlrelinStyles.thinVerticalSeparator).apply {
            paddingRight = 20
        })
    }
}

/*
 * A dialog fragment for creating a Kafka topic binds a CreateTopicModel to a form assembled by
 * separate fieldset, titled-pane and button-bar builders, and hands creation to CreateTopicTask
 * once the model commits. On construction it launches a coroutine on Dispatchers.Default that
 * lists the brokers, caps the replication factor at the broker count, and fills the advanced
 * configuration list. Changes to properties the form reads are wrapped in javafx { }, while broker
 * and config lookups run on the coroutine's own dispatcher. Configuration entries come from
 * TopicConfig's static properties found by reflection, each paired with its doc text, the
 * LogConfig default and any broker-level override.
 */
package io.alrelin.views.topics

import io.alrelin.javafx
import io.alrelin.launchWithProgress
import io.alrelin.models.ConfigEntry
import io.alrelin.models.CreateTopic
import io.alrelin.models.CreateTopicModel
import io.alrelin.models.Node
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.safeAlert
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleIntegerProperty
import javafx.event.EventTarget
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.SpinnerValueFactory.IntegerSpinnerValueFactory
import kafka.log.LogConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.kafka.common.config.TopicConfig
import kotlin.reflect.KProperty0
import kotlin.reflect.full.staticProperties
import tornadofx.addClass
import tornadofx.asObservable
import tornadofx.cleanBind
import tornadofx.fieldset
import tornadofx.form
import tornadofx.hbox
import tornadofx.spacer
import tornadofx.splitpane
import tornadofx.spinner
import tornadofx.stripNonInteger
import tornadofx.titledpane
import tornadofx.tooltip

class CreateTopicView : TrackableFragment(Cluster.Topics.Create, "Create New Topic"), CoroutineScope {

    internal val kafkaAdminController by inject<KafkaAdminController>()
    val existingTopics by param(emptyList<String>())
    val callback by param<(CreateTopic) -> Unit>({})
    override val coroutineContext = Dispatchers.Default

    // limit rf field to available brokers
    internal val maxReplicationFactor = SimpleIntegerProperty(4)

    // init form
    internal val newTopic = CreateTopicModel(CreateTopic("", 3, 3, true, false))
    /**
     * Starts empty and is filled once, by the init coroutine, after the broker lookup.
     */
    internal val propsWithDoc = mutableListOf<ConfigKey>().asObservable()

    // look up the brokers to bound the replication factor and to fill the configuration list
    init {
        launch {
            val brokers = kafkaAdminController.kafkaAdmin.listBrokers()
            val maxRf = brokers.size
            // With no brokers the view is closed, yet the coroutine still goes on to build config
            // data, in which every key then has no broker override.
            if (maxRf <= 0) {
                safeAlert("Couldn't find any Kafka brokers. Are they down?!")
                javafx { close() }
            } else {
                javafx { maxReplicationFactor.set(maxRf) }
            }
            val configData = buildConfigOverrideData(brokers)
            javafx { propsWithDoc.addAll(configData) }
        }
    }

    override val root = form {
        addClass(AlrelinStyles.card)
        prefWidth = 800.0
        prefHeight = 280.0

        fieldset(op = TopicFieldsetBuilder(this@CreateTopicView))

        titledpane("Advanced Configuration", op = TitledPaneConfig(this@CreateTopicView))

        spacer()

        hbox(5, Pos.CENTER_RIGHT, op = ButtonBarConfig(this@CreateTopicView))
    }

    internal fun Button.doCreateTopic(topic: CreateTopic) {
        // The block only runs after the model commits its fields, so the task sees the values
        // entered in the form.
        newTopic.commit {
            launchWithProgress(this@doCreateTopic) {
                CreateTopicTask(this@CreateTopicView, topic, this@doCreateTopic)()
            }
        }
    }

    private suspend fun buildConfigOverrideData(brokers: List<Node>): List<ConfigKey> { // get default log config
        // A LogConfig built from an empty map holds Kafka's default for every log property, keyed
        // by config name.
        val kafkaDefaultValues = LogConfig(emptyMap<Any, Any>(), null).values()
        // Only the first broker's configuration is read; with no broker, or no entries, the list
        // is empty.
        val brokerConfig: List<ConfigEntry> = brokers.firstOrNull()
            ?.let { broker -> kafkaAdminController.kafkaAdmin.brokerConfig(broker.id.toString()) }
            ?.entries
            ?: listOf()
        // These static properties include both the *_CONFIG key names and the *_DOC texts, so the
        // full list is kept for the documentation lookup.
        val allTopicProps = TopicConfig::class.staticProperties.toList()
        // every *_CONFIG key of TopicConfig except the cleanup policy, with its documentation, default and broker override
        val allTopicPropsWithOverrides = allTopicProps
            .filterNot { it.name.startsWith("cleanup_policy", true) }
            .filter { it.name.endsWith("_CONFIG") }
            .map { prop ->
                val key = prop.get() as String
                ConfigKey(key, documentation(allTopicProps, prop), kafkaDefaultValues[key].stringify(),
                        brokerOverride(brokerConfig, key))
            }.sorted()
        // throttled replica keys, taken from LogConfig
        val leaderThrottlesKey = LogConfig.LeaderReplicationThrottledReplicasProp()
        val followerThrottlesKey = LogConfig.FollowerReplicationThrottledReplicasProp()
        // The two throttled-replica keys get no broker override argument.
        val extraPropsWithOverrides = listOf(ConfigKey(leaderThrottlesKey, LogConfig.LeaderReplicationThrottledReplicasDoc(),
                kafkaDefaultValues[leaderThrottlesKey].stringify()),
                ConfigKey(followerThrottlesKey, LogConfig.FollowerReplicationThrottledReplicasDoc(),
                kafkaDefaultValues[followerThrottlesKey].stringify()))
        return allTopicPropsWithOverrides + extraPropsWithOverrides
    }

    private fun brokerOverride(brokerConfig: List<ConfigEntry>, key: String): String? {
        // specific config property defined at broker level
        return brokerConfig
            .firstOrNull {
                // serverConfigName yields a Scala Option, so isDefined is checked before get; a
                // key with no broker-level counterpart never matches.
                val serverConfigName = LogConfig.serverConfigName(key)
                serverConfigName.isDefined && it.name == serverConfigName.get()
            }
            ?.value
    }

    /**
     * A list default such as [a, b] becomes "a, b"; null stays null rather than becoming "null".
     */
    private fun Any?.stringify() = when (this) {
            is List<*> -> this.joinToString(", ")
            else -> this?.toString()
        }

    internal fun EventTarget.replicationFactorSpinner() {

        // if factor is defined by cluster provider, fix value and disable the editor
        val clusterProvider = kafkaAdminController.clusterProvider
        // A restricting provider gets a disabled spinner whose minimum, maximum and initial value
        // are all 3, so the factor stays 3.
        if (clusterProvider != null && clusterProvider.restrictReplicationFactor())
            splitpane {
                spinner(3, 3, 3, 1, true, newTopic.replicationFactor) {
                    isDisable = true
                }
                maxWidth = 60.0
                tooltip("Your Kafka provider doesn't allow you to change this value")
            }
        else
            spinner(1, 4, 1, 1, true, newTopic.replicationFactor) {
                editor.stripNonInteger()
                // limit to available brokers
                (valueFactory as IntegerSpinnerValueFactory).maxProperty().cleanBind(maxReplicationFactor)
                maxWidth = 60.0
            }
    }

    private fun documentation(allProps: List<KProperty0<*>>, configProp: KProperty0<*>): String {
        // SEGMENT_BYTES_CONFIG gives SEGMENT_BYTES, which then matches SEGMENT_BYTES_DOC or
        // SEGMENT_BYTES_DOCS.
        val baseName = configProp.name.substring(0, configProp.name.length - "_CONFIG".length)
        val doc = allProps.firstOrNull { it.name in listOf("${baseName}_DOC", "${baseName}_DOCS") }
        // HTML tags are stripped, so "<code>delete</code>" becomes "delete"; if that throws, the
        // raw text is returned, and a missing doc yields "".
        return try {
            (doc?.get() as? String)?.replace("<[^>]*>".toRegex(), "") ?: ""
        } catch (e: Exception) {
            (doc?.get() as? String) ?: ""
        }
    }
}

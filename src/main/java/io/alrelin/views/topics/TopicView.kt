/*
 * Builds the detail screen for a single Kafka topic. Two top-level helpers render a config entry's
 * override badge and its value. TopicView lays out a header card and a tabbed card, then on each
 * load fetches the topic's data on a background coroutine. The load runs four feature checks, asks
 * the admin controller to load the topic data, publishes the per-broker partition breakdown on the
 * UI thread and sends a tracking event. searchTerm and showOverridesOnly sit at file level, so
 * every TopicView shares them, and shouldBeVisible filters config entries against both.
 */
package io.alrelin.views.topics

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.app.AlrelinUI
import io.alrelin.formatKafkaConfigValue
import io.alrelin.kjavafx.kCSS
import javafx.beans.property.SimpleStringProperty
import javafx.event.EventTarget
import javafx.scene.control.ContentDisplay
import io.alrelin.HashUtils
import io.alrelin.app.Alrelin
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.common.scala.features.TopicsConfigRead
import io.alrelin.common.scala.features.TopicsConsumersRead
import io.alrelin.common.scala.features.TopicsCountRead
import io.alrelin.common.scala.features.TopicsSizeRead
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.metrics.MetricsController
import io.alrelin.models.ClusterViewModel
import io.alrelin.models.ConfigEntry
import io.alrelin.models.ConfigSource
import io.alrelin.models.LoadTopicDataConfig
import io.alrelin.models.PartitionsPerBroker
import io.alrelin.models.TopicDescription
import io.alrelin.models.settings.AlrelinConfigJson
import io.alrelin.schemaregistry.SchemaRegistryController
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.components.RefreshableFragment
import io.alrelin.views.components.card
import io.alrelin.enableCopy
import io.alrelin.filterNullValues
import io.alrelin.format
import io.alrelin.smartContains
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleListProperty
import javafx.collections.FXCollections
import javafx.scene.control.ProgressIndicator
import javafx.scene.layout.VBox
import javafx.scene.text.FontWeight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.kafka.common.utils.OperatingSystem
import tornadofx.*

internal val searchTerm = SimpleStringProperty("")
/**
 * When true, shouldBeVisible hides every entry whose source is DEFAULT_CONFIG, whatever its name.
 */
internal val showOverridesOnly = SimpleBooleanProperty(false)

/**
 * Adds one badge label for the four override sources listed; any other source, DEFAULT_CONFIG
 * included, falls to the else branch and adds nothing.
 */
fun EventTarget.addConfigOverrideBadge(configEntry: ConfigEntry) {
    when (configEntry.source) {
        ConfigSource.STATIC_BROKER_CONFIG -> label("S") {
            addClass(AlrelinStyles.badge)
            tooltip("Overridden in server.properties")
        }

        ConfigSource.DYNAMIC_TOPIC_CONFIG   -> label("TOPIC") {
            style {
                minWidth = 70.px
            }
            addClass(AlrelinStyles.badge, AlrelinStyles.badgeEmphasize)
            tooltip("A dynamic override for THIS topic")
        }

        ConfigSource.DYNAMIC_BROKER_CONFIG  -> label("BROKER") {
            style {
                minWidth = 80.px
            }
            addClass(AlrelinStyles.badge, AlrelinStyles.badgeEmphasize)
            tooltip("A dynamic override for THIS broker")
        }

        ConfigSource.DYNAMIC_DEFAULT_BROKER_CONFIG -> label("ALL") {
            style {
                minWidth = 40.px
            }
            addClass(AlrelinStyles.badge, AlrelinStyles.badgeEmphasize)
            tooltip("A dynamic override for ALL brokers")
        }

        else                                       -> {}
    }
}

/**
 * A value is emphasised as a bold hyperlink only when both conditions hold: the source is not
 * DEFAULT_CONFIG and the value differs from the default. For example, a DYNAMIC_TOPIC_CONFIG entry
 * whose value equals its default still takes the plain label branch.
 */
fun EventTarget.addFormattedConfigValue(configEntry: ConfigEntry, isDocumented: Boolean = true) {
    if (configEntry.source != ConfigSource.DEFAULT_CONFIG && configEntry.defaultValue != configEntry.value) {
        hyperlink(formatKafkaConfigValue(configEntry.name, configEntry.value)) {
            tooltip("Default is ${formatKafkaConfigValue(configEntry.name, configEntry.defaultValue)}")
            style {
                fontWeight = FontWeight.BOLD
            }
        }
    } else {
        label {
            if (configEntry.value == null) {
                // A null value gets the "n/a" label with a question icon only for an undocumented
                // STATIC_BROKER_CONFIG key; every other null shows "(null)".
                if (configEntry.source == ConfigSource.STATIC_BROKER_CONFIG && !isDocumented) {
                    tooltip("Kafka doesn't convey the values of the custom keys from server.properties")
                    text = "n/a"
                    graphic = FontAwesomeIconView(FontAwesomeIcon.QUESTION_CIRCLE)
                    contentDisplay = ContentDisplay.RIGHT
                } else {
                    text = "(null)"
                }
                // Restyle with the current theme's light text colour whenever the theme changes
                styleProperty().bind(AlrelinUI.theme.stringBinding {
                    it?.let { kCSS.kTextFill(it.text.light) } + kCSS.kFontWeight(FontWeight.NORMAL)
                })
            } else {
                text = formatKafkaConfigValue(configEntry.name, configEntry.value)
                style {
                    fontWeight = FontWeight.NORMAL
                }
            }
        }
    }
}

/**
 * Implements CoroutineScope on Dispatchers.Default, so the launch in load runs off the JavaFX
 * thread, and UI updates must go through runLater.
 */
class TopicView : RefreshableFragment(Cluster.Topic, "Topic"), CoroutineScope {

    override val coroutineContext = Dispatchers.Default

    internal val kafkaAdminController: KafkaAdminController by inject()
    /**
     * Read once when the view is constructed, so a later timezone change in the controller is not
     * reflected here.
     */
    internal val showDatesAsUTC = kafkaAdminController.isUTCTimezone
    internal val metricsController: MetricsController by inject()
    internal val srController: SchemaRegistryController by inject()
    internal val clusterViewModel : ClusterViewModel by inject()
    internal val featureController: FeatureController by inject()
    /**
     * True when the cluster provider does not restrict the replication factor, because the
     * provider's flag is wrapped in a property and negated.
     */
    internal val allowReplicationFactorUpdate = kafkaAdminController.clusterProvider?.restrictReplicationFactor().toProperty().not()

    val topic: TopicDescription by param()

    internal val partitionsPerBrokerProperty = SimpleListProperty<PartitionsPerBroker>()

    /**
     * Bound in load, and true when any sensitive entry is overridden dynamically at broker or
     * topic level.
     */
    internal val hasDynamicSensitiveOverrides = SimpleBooleanProperty()

    /**
     * Registers messages-in and bytes-in/out metrics for this topic before the root layout below
     * is built.
     */
    init {
        metricsController.topicMetrics.withMessagesIn(topic)
        metricsController.topicMetrics.withBytesInOut(topic)
    }

    override val root: VBox = vbox(10) {
        // Header card: title, summary grid and topic actions.
        card(CardContentSetup(this@TopicView))
        // Tabs card: consumer groups, partitions, per broker and configuration.
        card(TopicCard(this@TopicView))
    }

    /**
     * Re-reads the selected cluster on every access and throws if no cluster is selected.
     */
    internal val alrelinConfig: AlrelinConfigJson get() {
        return kafkaAdminController.selectedCluster!!.alrelinConfig
    }

    /**
     * Calling bind again on each refresh replaces the previous binding, so repeated loads leave
     * only one binding on hasDynamicSensitiveOverrides.
     */
    override fun load(forceRefresh: Boolean) {
        // True when a sensitive config entry is overridden dynamically on the broker or topic
        hasDynamicSensitiveOverrides.bind(topic.configEntries.booleanBinding {
            it?.any {
                it.sensitive && (it.source == ConfigSource.DYNAMIC_BROKER_CONFIG || it.source == ConfigSource.DYNAMIC_TOPIC_CONFIG)
            } ?: false
        })
        launch {
            val configActive =
                featureController.isFeatureActive(TopicsConfigRead.getInstance())
            val countActive =
                featureController.isFeatureActive(TopicsCountRead.getInstance())
            // Only the size feature is checked per topic, by name; the other three checks take no
            // topic.
            val sizeActive = featureController.isFeatureActive(TopicsSizeRead.getInstance(), topic.name)
            val consumersActive = featureController.isFeatureActive(TopicsConsumersRead.getInstance())
            kafkaAdminController.kafkaAdmin.loadTopicData(listOf(
                LoadTopicDataConfig(topic, configActive, countActive, consumersActive, sizeActive)
            ))

            // Runs on the UI thread after loadTopicData returns, so the partition breakdown
            // reflects the data just loaded rather than any earlier state.
            runLater { partitionsPerBrokerProperty.value = FXCollections.observableArrayList(topic.partitionsPerBroker()) }

            // The topic name is hashed before it is sent. The count, overall and lastWrite fields
            // are converted to strings, and any that are null are removed by filterNullValues, so
            // a topic without a last write sends only the fields that exist.
            Alrelin.tracker.action(Cluster.Topic.loaded(), mapOf("name" to HashUtils.hash256(topic.name), "count" to topic.countProperty.value?.toString(), "overall" to topic.overallProperty.value?.toString(), "lastWrite" to topic.lastWriteProperty.value?.millisUTC?.toString()).filterNullValues())
        }
    }

    /**
     * Returns false when no cluster is selected, because the null isManaged falls back to false,
     * and is true only on Windows with a managed cluster.
     */
    internal fun isManagedClusterOnWindows(): Boolean {
        return OperatingSystem.IS_WINDOWS && (kafkaAdminController.selectedCluster?.isManaged ?: false)
    }

    /**
     * Both filters must pass. For example, with an empty search term and showOverridesOnly false
     * every entry is visible. With the search term "retention" and showOverridesOnly true, a
     * DEFAULT_CONFIG entry is hidden even if its name matches.
     */
    internal fun shouldBeVisible(entry: ConfigEntry): Boolean {
        return (searchTerm.value.isEmpty() || entry.name.smartContains(searchTerm.value)) &&
                (entry.source != ConfigSource.DEFAULT_CONFIG || !showOverridesOnly.value)
    }

}

package io.alrelin.kstreams

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.app.AlrelinUI
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.enableCopy
import io.alrelin.feature.FeatureController
import io.alrelin.feature.linkToConsumerGroups
import io.alrelin.human
import io.alrelin.hyperlinkUrl
import io.alrelin.kjavafx.kCSS
import io.alrelin.kjavafx.kExtensions
import io.alrelin.kstreams.config.models.KafkaStreamsTopologyConfiguration
import io.alrelin.metrics.MetricsController
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.components.RefreshableFragment
import io.alrelin.views.components.card

import javafx.event.EventTarget
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import javafx.scene.text.Text

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx

import tornadofx.addClass
import tornadofx.gridpane
import tornadofx.imageview
import tornadofx.label
import tornadofx.row
import tornadofx.stringBinding
import tornadofx.tooltip
import tornadofx.vbox

class KafkaStreamsDetailedView(private val kafkaAdminController: KafkaAdminController,
                               private val metricsController : MetricsController,
                               private val featureController: FeatureController,
                               private val service: KafkaStreamsFXService,
                               private val kafkaStreamsFx: KafkaStreamsFX) :
    RefreshableFragment(Cluster.Streams.Topology, "Kafka Streams Details"), CoroutineScope by CoroutineScope(Dispatchers.JavaFx){

    private val kafkaImage = AlrelinUI.theme.stringBinding {
        // Falls back to the bundled logo when there is no theme or the theme gives no Kafka logo.
        it?.logos?.kafka ?: "/kafka-logo.png"
    }

    private fun EventTarget.kafkaIcon() = imageview(kafkaImage) {
        fitHeight = 26.0
        isPreserveRatio = true
    }

    private fun rightArrow(): FontAwesomeIconView = FontAwesomeIconView(FontAwesomeIcon.ARROW_RIGHT)

    // Mirrored horizontally so the icon reads as a processing step
    private fun processIcon(): FontAwesomeIconView = FontAwesomeIconView(FontAwesomeIcon.HISTORY).apply {
        // A negative X scale flips the icon left to right.
        scaleX = -1.0
        addClass(AlrelinStyles.fillMediumGrey)
    }


    /**
     * Read once when the view is built; the view assumes a cluster is already selected and throws
     * if none is.
     */
    private val cluster = kafkaAdminController.selectedCluster!!

    /**
     * This view builds all of its content in the root and has nothing to reload on refresh.
     */
    override fun load(forceRefresh: Boolean) {

    }

    override val root = vbox(10) {
        card {
            vbox {
                label(kafkaStreamsFx.applicationId) {
                    addClass(AlrelinStyles.cardHeader)
                    enableCopy(kafkaStreamsFx.applicationId)
                }
                gridpane {
                    row {
                        kExtensions.bold(label("Application ID / Group ID: "))
                        // The application ID doubles as the consumer group ID, so it links to the
                        // consumer group view.
                        featureController.linkToConsumerGroups(kafkaStreamsFx.applicationId) {
                            enableCopy()
                        }
                    }
                    // The URL row is added only for a URL-based topology configuration; other
                    // configurations show no URL row.
                    val topoConfig = kafkaStreamsFx.topologyConfiguration
                    if (topoConfig is KafkaStreamsTopologyConfiguration.Url) {
                        row {
                            kExtensions.bold(label("URL: "))
                            hyperlinkUrl(url = topoConfig.url, analyticsObject = Cluster.Streams.Topology, openInBrowser = true)
                        }
                    }
                    row {
                        label(kafkaStreamsFx.upProperty.stringBinding { it.human() }) {
                            // Highlight the state as a warning unless the application is up
                            styleProperty().bind(kafkaStreamsFx.upProperty.stringBinding(AlrelinUI.theme) {
                                // The style is bound to the theme as well as to the state, so a
                                // theme switch recolours the warning. A null state counts as not
                                // up and is shown as a warning.
                                if (it != true) kCSS.kTextFill(AlrelinUI.theme.value.text.warning) + kCSS.kTextBold else null
                            })
                        }
                    }
                }
            }
        }
        card {
        }
    }

    /**
     * Builds a small icon strip for each topic type, read left to right as producer, arrow,
     * consumer. Each call creates new nodes, because one JavaFX node can have only one parent.
     */
    internal fun formatTopicType(ts: TopicType) : HBox = with (ts) {
        when (this) {
            TopicType.INPUT -> HBox(5.0, kafkaIcon(), rightArrow(), processIcon()).apply {
                tooltip("Input topic")
            }
            TopicType.INTERNAL -> HBox(Text("(internal)").apply {
                addClass(AlrelinStyles.fillMediumGrey)
            }).apply {
                tooltip("Internal Kafka Streams topic")
            }
            TopicType.INTERMEDIATE -> HBox(5.0, processIcon(), rightArrow(), processIcon()).apply {
                tooltip("Intermediate topic (.through(..))")
            }
            TopicType.OUTPUT -> HBox(5.0, processIcon(), rightArrow(), kafkaIcon()).apply {
                tooltip("Output topic")
            }
        }
    }.apply {
        // Applied after the branch, so every topic type is centred the same way.
        alignment = Pos.CENTER
    }
}

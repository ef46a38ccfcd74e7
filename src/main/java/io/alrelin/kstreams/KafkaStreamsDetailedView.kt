/*
 * Builds the detail screen for a Kafka Streams application as two stacked cards, each filled by a
 * builder object that receives this view and reads its internal controllers, service, cluster and
 * content lambdas. Coroutines launched from the view run on the JavaFX thread. formatTopicType
 * turns a topic's type into a small centred row of icons with a tooltip.
 */
package io.alrelin.kstreams

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.app.AlrelinUI
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.metrics.MetricsController
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.components.RefreshableFragment
import io.alrelin.views.components.card

import javafx.event.EventTarget
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox
import javafx.scene.text.Text

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx

import tornadofx.addClass
import tornadofx.imageview
import tornadofx.stringBinding
import tornadofx.tooltip
import tornadofx.vbox

/**
 * Delegating CoroutineScope to Dispatchers.JavaFx means coroutines launched here may update nodes
 * directly.
 */
class KafkaStreamsDetailedView(internal val kafkaAdminController: KafkaAdminController,
                               internal val metricsController : MetricsController,
                               internal val featureController: FeatureController,
                               internal val service: KafkaStreamsFXService,
                               internal val kafkaStreamsFx: KafkaStreamsFX) :
    RefreshableFragment(Cluster.Streams.Topology, "Kafka Streams Details"), CoroutineScope by CoroutineScope(Dispatchers.JavaFx){

    /**
     * Follows theme changes and falls back to the bundled logo when the theme or its logo path is
     * null.
     */
    private val kafkaImage = AlrelinUI.theme.stringBinding {
        it?.logos?.kafka ?: "/kafka-logo.png"
    }

    /**
     * Scales the logo to 26 px high, keeping its aspect ratio.
     */
    private fun EventTarget.kafkaIcon() = imageview(kafkaImage) {
        fitHeight = 26.0
        isPreserveRatio = true
    }

    /**
     * Returns a new node on every call, since a JavaFX node can sit in only one parent; the
     * intermediate row needs two process icons.
     */
    private fun rightArrow(): FontAwesomeIconView = FontAwesomeIconView(FontAwesomeIcon.ARROW_RIGHT)

    // Mirrored horizontally so the icon reads as a processing step
    private fun processIcon(): FontAwesomeIconView = FontAwesomeIconView(FontAwesomeIcon.HISTORY).apply {
        scaleX = -1.0
        addClass(AlrelinStyles.fillMediumGrey)
    }


    /**
     * Throws at construction if no cluster is selected.
     */
    internal val cluster = kafkaAdminController.selectedCluster!!

    override fun load(forceRefresh: Boolean) {

    }

    // The header of the first card, its reset section and its delete button.
    internal val bottomContent: (VBox) -> Unit = StreamsHeaderBuilder(this)
    /**
     * Declared before root, so any card builder reading these during root's initializer sees them
     * set.
     */
    internal val rightContent: (VBox) -> Unit = ResetSectionBuilder(this)
    internal val deleteButton: (HBox) -> Unit = RemoveButtonBuilder(this)

    /**
     * The view's content is two cards stacked with 10 px spacing.
     */
    override val root = vbox(10) {
        card(op = KafkaStreamsDetailedViewCard(this@KafkaStreamsDetailedView))
        card(op = CardBuilder(this@KafkaStreamsDetailedView))
    }

    /**
     * The when covers all four TopicType values, so every type gets a row.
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
        // Centring is applied to whichever row the branch returned.
        alignment = Pos.CENTER
    }
}

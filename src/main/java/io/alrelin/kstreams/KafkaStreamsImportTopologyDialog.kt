package io.alrelin.kstreams

import io.alrelin.kjavafx.kExtensions.validate
import io.alrelin.kjavafx.kExtensions.readonly
import arrow.core.Either
import arrow.core.right
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.app.Alrelin
import io.alrelin.common.scala.features.KstreamsCreateByurl
import io.alrelin.common.scala.features.KstreamsCreateManual
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.feature.drivenByFeature
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.TextFieldSettings
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kExtensions
import io.alrelin.kjavafx.kInputs
import io.alrelin.kstreams.config.models.KafkaStreamsConfiguration
import io.alrelin.kstreams.config.models.KafkaStreamsTopologyConfiguration
import io.alrelin.kstreams.live.KafkaStreamsInstance
import io.alrelin.kstreams.live.KafkaStreamsInstanceState
import io.alrelin.launchWithProgress
import io.alrelin.streams.StreamsTopology
import io.alrelin.styles.AlrelinStyles
import io.alrelin.toggleradiobutton
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.Separator
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import org.controlsfx.control.textfield.TextFields
import tornadofx.addClass
import tornadofx.dynamicContent
import tornadofx.importStylesheet
import tornadofx.selectedValueProperty
import tornadofx.paddingAll
import tornadofx.togglegroup
import tornadofx.vgrow

/**
 * Dialog that collects an application ID, an import method and a topology, then builds a
 * KafkaStreamsInstance, creates it through the service and hands the result to the callback. It is
 * its own CoroutineScope on the JavaFX dispatcher, so coroutines started with launch here, such as
 * the consumer group lookup, resume on the UI thread.
 */
class KafkaStreamsImportTopologyDialog(
    val admin: KafkaAdminController,
    val service: KafkaStreamsFXService,
    callback: suspend (KafkaStreamsFX) -> Unit
) : TrackableFragment(Cluster.Streams.Topology.Import, "Kafka Streams Import Topology"), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

    private val validUrlRegex = "^https?://.+".toRegex(RegexOption.IGNORE_CASE)

    private val featureController: FeatureController by inject()
    /**
     * The starting import type depends on the manual-creation feature: CUSTOM (copy/paste) when it
     * is active, URL otherwise. The model must exist before root is built, because root reads it.
     */
    private val model = when(featureController.isFeatureActive(KstreamsCreateManual.getInstance())) {
        true -> KafkaStreamsImportTopologyModel(KafkaStreamsImportTopologyType.CUSTOM)
        false -> KafkaStreamsImportTopologyModel(KafkaStreamsImportTopologyType.URL)
    }

    init {
        importStylesheet(Style::class)
    }

    override val root = BorderPane().apply {
        addClass(AlrelinStyles.card)
        paddingAll = 10
        prefWidth = 800.0
        prefHeight = 600.0
        center = VBox(15.0,
            applicationId(),
            Separator(),
            importMethod(),
            Separator(),
            topology()
        )
        // Computed once from name and topology only, so the URL field is not part of what the
        // Import button bar validates.
        val staticValidation = model.valid(model.name, model.topology)
        bottom = with(kComponents) {
            this@KafkaStreamsImportTopologyDialog.kbuttonbar(Cluster.Streams.Topology.Import,
                this@KafkaStreamsImportTopologyDialog, KUnion.Raw("Import"),
                KUnion.fa(FontAwesomeIcon.SAVE),
                staticValidation) {
                Alrelin.tracker.action(Cluster.Streams.Topology.imported())
                // The instance is only built and sent to the backend when commit succeeds.
                if (model.commit()) {
                    val instance = KafkaStreamsInstance(
                        KafkaStreamsConfiguration(
                            model.name.value,
                            when (model.type.value) {
                                // CUSTOM stores the pasted text itself, while URL stores only the
                                // address, so each mode keeps a different source for the topology.
                                KafkaStreamsImportTopologyType.CUSTOM -> KafkaStreamsTopologyConfiguration.Static(model.topology.value)
                                KafkaStreamsImportTopologyType.URL -> KafkaStreamsTopologyConfiguration.Url(model.url.value)
                            }
                        ),
                        KafkaStreamsInstanceState.create(StreamsTopology.Topology(model.topology.value).right(), true)
                    )

                    // create on the backend and get the updated object
                    service.create(instance).also { fx ->
                        callback(fx)
                    }

                    true
                } else true
            }
        }
    }

    private fun topology() = VBox().apply {
        vgrow = Priority.ALWAYS
        // Rebuilds the children every time model.type changes, so switching the radio button swaps
        // the paste area for the URL form. A null type shows an empty pane.
        dynamicContent(model.type) {
            val pane = when (it) {
                KafkaStreamsImportTopologyType.CUSTOM -> customContent()
                KafkaStreamsImportTopologyType.URL -> urlContent()
                null -> Pane()
            }
            this.children.add(pane)
        }
    }

    private fun applicationId() = VBox(5.0,
        HBox(5.0,
            kComponents.klabel(KUnion.Raw("1. Your Kafka Streams Application ID: ")).apply { addClass(Style.superlabel) },
            (kInputs.ktextfield(model.name, TextFieldSettings("my.application.id")).also { textfield ->
                    // offer the existing consumer groups as application id suggestions
                    launch {
                        // Any failure while listing consumer groups is caught here; the field then
                        // simply has no suggestions.
                        val groups = Either.catch {
                            admin.kafkaAdmin.listAllConsumerGroups().map { cg -> cg.groupId }
                        }
                        // Autocompletion is only bound when the lookup succeeded, with a wide
                        // popup that shows up to 20 group IDs.
                        if (groups is Either.Right) {
                            TextFields.bindAutoCompletion(textfield, groups.value).also { popup ->
                                popup.minWidth = 600.0
                                popup.prefWidth = 600.0
                                popup.visibleRowCount = 20
                            }
                        }
                    }
                }).validate { applicationId ->
                when {
                    // Null, empty and whitespace-only IDs are all rejected.
                    applicationId.isNullOrBlank() -> "The application ID is mandatory to monitor the Kafka Streams application"
                    // Duplicates are matched exactly against the applications the service already
                    // lists; "app" and "App" count as different.
                    service.readOnlyList().any { it.applicationId == applicationId } -> "You already have a Kafka Streams application with this application.id in Alrelin"
                    else -> null
                }
            }
        ),
        kComponents.klabel(KUnion.Raw("Copy the application.id you set up on your Kafka Streams application." +
            "It is used by Kafka Streams at different place: group.id, client.id, state subdirectory names," +
            "internal Kafka topic names.")).apply {
            isWrapText = true
            addClass(AlrelinStyles.lightGraphiteTextFill)
        }
    )

    private fun importMethod() = VBox(5.0,
        HBox(5.0,
            kComponents.klabel(KUnion.Raw("2. How to import your topology: ")).apply {
                addClass(Style.superlabel)
            },
            HBox(5.0).apply {
                togglegroup {
                    toggleradiobutton("Copy/Paste", value = KafkaStreamsImportTopologyType.CUSTOM) {
                        drivenByFeature(KstreamsCreateManual.getInstance(), featureController)
                    }
                    toggleradiobutton("From a URL", value = KafkaStreamsImportTopologyType.URL) {
                        drivenByFeature(KstreamsCreateByurl.getInstance(), featureController)
                    }
                    // Two-way binding: the initial model type preselects a button, and each new
                    // selection writes model.type, which drives the dynamicContent swap in
                    // topology().
                    selectedValueProperty<KafkaStreamsImportTopologyType>().bindBidirectional(model.type)
                }
            }
        ).apply { alignment = Pos.CENTER_LEFT },
        kComponents.klabel(KUnion.Raw("Expose a REST API in your Kafka Streams which returns `topology.describe()`." +
            " This way, Alrelin can automatically monitor its state." +
            " It's also possible to copy/paste the topology below, but Alrelin won't be able to monitor your application."
        )).apply {
            isWrapText = true
            addClass(AlrelinStyles.lightGraphiteTextFill)
        }
    )

    private fun customContent() = VBox(5.0,
        Label("3. Paste the Topology below"),
        (kInputs.ktextarea(model.topology, "Topologies: ...")).validate {
            // Text passes only when it is non-empty and parses into at least one subtopology.
            if (it.isNullOrEmpty() || !validTopology(it)) "No topologies found" else null
        }
    ).apply {
        vgrow = Priority.ALWAYS
    }

    private fun urlContent() = VBox(5.0,
        Label("3. Which URL? Make sure it returns a Topology as string"),
        HBox(5.0,
            (kInputs.ktextfield(model.url, TextFieldSettings("http://my-kafka-streams:8080/topology")) {
                // The text field's own action lambda also fetches, using the field itself as the
                // progress node.
                fetchRemoteUrl(this)
            }).validate { validateUrl(it) },
            kComponents.kbuttonMain(KUnion.Raw("GET"), null, model.valid(model.url)) {
                fetchRemoteUrl(it)
            }
        ),
        ((kInputs.ktextarea(model.topology,
            "Setup the above URL, hit GET, and the topology will be displayed here")).readonly()).validate {
            when {
                // An empty area gets the instruction text, while non-empty text with no
                // subtopologies gets the parse error.
                it.isNullOrEmpty() -> "Setup the above URL, hit GET, and the topology will be displayed here"
                !validTopology(it) -> "No topologies found"
                else -> null
            }
        }
    ).apply {
        vgrow = Priority.ALWAYS
    }

    /**
     * Returns null when the URL is valid and a message otherwise. A null input fails too, since
     * the safe call yields null, which is not equal to true.
     */
    private fun validateUrl(it: String?) =
        if (it?.matches(validUrlRegex) == true) null
        else "Please enter the URL of your Kafka Streams REST API to get its Topology"

    /**
     * Runs the fetch under a progress indicator on the given node, then writes the outcome into
     * model.topology. The text area and its validators then react to that value.
     */
    private fun fetchRemoteUrl(progressNode: Node) {
        launchWithProgress(progressNode) {
            val topo = service.fetchTopology(model.url.value)
            // shows either the fetched topology or the error message
            model.topology.value = topo.fold({ it.message }, { it.rawTopology })
        }
    }

    /**
     * Shared by both text area validators: the text counts as a topology only if
     * StreamsTopology.Topology finds at least one subtopology in it.
     */
    private fun validTopology(it: String) = StreamsTopology.Topology(it).subTopologies.isNotEmpty()
}

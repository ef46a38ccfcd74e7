/*
 * Builds a Kafka Streams application-reset dialog: a fixed-width list of setting groups on the
 * left, the selected group's page in the centre, and a button bar whose label, icon and action
 * depend on the current step. Topic and consumer-group lists load in coroutines on the JavaFX
 * dispatcher into shared list properties, and each topic page gets its own list through
 * copyAndSync. Every page shares one form object, and the Start page and the button bar share one
 * ProcessMonitoring instance. Once the reset starts, navigation is locked and the button cycles
 * from Start to Cancel to Close.
 */
package io.alrelin.kstreams.reset

import arrow.core.getOrElse
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.app.Alrelin
import io.alrelin.app.AlrelinUI
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.copyAndSync
import io.alrelin.kafka.models.KConsumerGroup
import io.alrelin.kafka.models.KTopic
import io.alrelin.kjavafx.KIcon
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kCSS
import io.alrelin.kjavafx.kComponents
import io.alrelin.kstreams.KafkaStreamsFX
import io.alrelin.kstreams.KafkaStreamsFXService
import io.alrelin.nonNullObjectBinding
import io.alrelin.safeAlert
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.Property
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.collections.FXCollections
import javafx.geometry.Orientation
import javafx.scene.control.Hyperlink
import javafx.scene.control.Label
import javafx.scene.control.Separator
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import tornadofx.action
import tornadofx.addClass
import tornadofx.dynamicContent
import tornadofx.hgrow
import tornadofx.objectBinding
import tornadofx.paddingAll
import tornadofx.paddingRight
import tornadofx.stringBinding
import tornadofx.toProperty
import tornadofx.tooltip
import tornadofx.useMaxWidth

class KafkaStreamsResetApplicationDialog(
    val admin: KafkaAdminController,
    val service: KafkaStreamsFXService,
    val fx: KafkaStreamsFX?,
) : TrackableFragment(Cluster.Streams.Reset, "Kafka Streams Reset Application"), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {
    /**
     * With no existing streams app the form starts empty; otherwise it is prefilled from that app.
     */
    private val form = if (fx == null) KafkaStreamsResetFormFX.empty() else KafkaStreamsResetFormFX.fromKafkaStreamsFX(fx)
    private val pm = ProcessMonitoring()

    private val allTopics = SimpleListProperty(FXCollections.observableArrayList<KTopic>())
    private val allConsumerGroups = SimpleListProperty(FXCollections.observableArrayList<KConsumerGroup>())

    /**
     * The boolean is read as separatorBelow by navigationPanel, so a thin separator is drawn under
     * this link.
     */
    private val introductionGroup = KafkaStreamsResetSetting("Getting Started", true, GettingStartedContent)
    private val applicationIdGroup = KafkaStreamsResetSetting("Application ID", false, ApplicationIdContent(admin.kafkaAdmin, this, form, allConsumerGroups))

    private val inputsGroup = KafkaStreamsResetSetting("Input Topics", false, InputTopicsContent(allTopics.copyAndSync(), form))
    private val intermediateGroup = KafkaStreamsResetSetting("Intermediate Topics", false, IntermediateTopicsContent(allTopics.copyAndSync(), form))
    private val internalsGroup = KafkaStreamsResetSetting("Internal Topics", false, InternalTopicsContent(allTopics.copyAndSync(), form))
    private val outputsGroup = KafkaStreamsResetSetting("Outputs Topics", true, OutputTopicsContent(allTopics.copyAndSync(), form))
    private val startGroup = KafkaStreamsResetSetting("Start", false, StartContent(admin.kafkaAdmin, this, form, pm))
    /**
     * This list order sets both the link order and the order nextStep follows, so startGroup must
     * stay last.
     */
    private val settings = KafkaStreamsResetSettings(listOf(
        introductionGroup,
        applicationIdGroup,
        inputsGroup,
        intermediateGroup,
        internalsGroup,
        startGroup
    ))
    /**
     * The dialog opens on Getting Started, and this property drives both the centre content and
     * the bold link.
     */
    private val currentGroup = SimpleObjectProperty(introductionGroup)
    /**
     * Set to false when the reset starts, which greys every link and makes clicks ignored.
     */
    private val canNavigate = SimpleBooleanProperty(true)

    // load topics and consumer groups in the background; failures leave the lists empty
    init {
        // These coroutines run on the JavaFX dispatcher, so setAll updates the observable lists on
        // the UI thread, and a failed call yields an empty list.
        launch {
            allTopics.setAll(admin.kafkaAdminSafe.listTopics(false).getOrElse { emptyList() })
        }
        launch {
            allConsumerGroups.setAll(admin.kafkaAdminSafe.listAllConsumerGroups().getOrElse { emptyList() })
        }
    }

    override val root = BorderPane().apply {
        addClass(AlrelinStyles.card)
        paddingAll = 10
        prefWidth = 1000.0
        prefHeight = 600.0
        left = navigationPanel(settings, currentGroup, canNavigate)
        center = currentSetting()

        // pm.changed is an extra dependency, so the text updates when the process state changes,
        // not only when the step changes. On the Start step it reads "Start" before launch,
        // "Cancel" while running and "Close" once finished.
        val label = currentGroup.stringBinding(pm.changed) {
            if (it!! == startGroup) if (!pm.started()) "Start" else if (pm.running()) "Cancel" else "Close"
            else "Next"
        }

        // Mirrors the label logic: a play icon, then a 20-pixel progress icon while running, then
        // a thumbs-up.
        val icon = currentGroup.nonNullObjectBinding(pm.changed) {
            if (it!! == startGroup) if (!pm.started()) KIcon.FontAwesome(FontAwesomeIcon.PLAY) else if (pm.running()) KIcon.ProgressIcon(20) else KIcon.FontAwesome(FontAwesomeIcon.THUMBS_UP)
            else KIcon.FontAwesome(FontAwesomeIcon.ARROW_RIGHT)
        }

        // The op returns true only on the Start step after the process has stopped. In every other
        // case it returns false.
        bottom = with(kComponents) { this@KafkaStreamsResetApplicationDialog.kbuttonbar(
            Cluster.Streams.Reset,
            this@KafkaStreamsResetApplicationDialog,
            KUnion.Obs(label),
            KUnion.Obs(icon),
            op = {
                if (currentGroup.value == startGroup) {
                    if (!pm.started()) {
                        // An empty application id blocks the start, and the step stays unlocked so
                        // the user can go back and fill it in.
                        if (form.applicationId.isEmpty().value) {
                            safeAlert("Please provide an <application.id> for Alrelin to know which consumer group to use.")
                        } else {
                            Alrelin.tracker.action(Cluster.Streams.Reset.started())
                            // Navigation is locked before pm.start() so no link can switch pages
                            // once the process begins.
                            canNavigate.value = false
                            pm.start()
                        }
                        false
                    } else if (pm.running()) {
                        pm.cancel()
                        false
                    } else true
                } else {
                    // nextStep is only reached off the Start step, so the index + 1 lookup never
                    // runs past the last group.
                    nextStep()
                    false
                }
            }

        ) }
    }

    private fun nextStep() {
        // Moves to the following entry in settings.groups. For example, from Application ID at
        // index 1 it moves to Input Topics at index 2.
        currentGroup.value = settings.groups[settings.groups.indexOf(currentGroup.value) + 1]
    }

    override fun onUndock() {
        // Cancels this dialog's coroutine scope, which stops any topic or group load still
        // running.
        cancel()
    }

    companion object {
        private fun navigationPanel(
            settings: KafkaStreamsResetSettings,
            currentGroup: Property<KafkaStreamsResetSetting>,
            canNavigate: Property<Boolean>,
        ): HBox = HBox().apply {
            children.add(VBox().apply {
                minWidth = 160.0
                maxWidth = 160.0
                prefWidth = 160.0
                // flatMap turns each group into one or two nodes, either the link alone or the
                // link followed by a thin separator.
                children.addAll(settings.groups.flatMap { group ->
                    val hl = Hyperlink(group.name).apply {
                        prefHeight = 30.0
                        tooltip(text)
                        // Binding visited to a constant false keeps a clicked link from switching
                        // to the visited style.
                        visitedProperty().bind(false.toProperty())
                        // The style is recomputed when the current group, the lock or the theme
                        // changes. The selected link is bold, and all links use the theme's dark
                        // text colour while navigation is locked.
                        styleProperty().bind(currentGroup.objectBinding(canNavigate, AlrelinUI.theme) {
                            (if (!canNavigate.value) kCSS.kTextFill(AlrelinUI.theme.value.text.dark) else "") + (if (it == group) kCSS.kTextBold else "")
                        })
                        action {
                            if (canNavigate.value) {
                                currentGroup.value = group
                            }
                        }
                    }
                    if (group.separatorBelow) {
                        listOf(hl, Separator().apply {
                            addClass(AlrelinStyles.thinSeparator)
                        })
                    } else {
                        listOf(hl)
                    }
                })
            })
            children.add(Separator(Orientation.VERTICAL).apply {
                addClass(AlrelinStyles.thinVerticalSeparator)
                paddingRight = 20
            })
        }
    }


    /**
     * dynamicContent rebuilds the children on every change of currentGroup. Each time, it adds the
     * group's header label and a fresh content() node, and it adds nothing for a null group.
     */
    private fun currentSetting() = VBox(10.0).apply {
        hgrow = Priority.ALWAYS
        useMaxWidth = true
        dynamicContent(currentGroup) {
            if (it != null) {
                children.addAll(Label(it.name).addClass(AlrelinStyles.cardHeader), it.content.content())
            }
        }
    }
}

/*
 * Shows the Kafka Streams reset as a checklist of steps and drives it from the process-monitoring
 * signals. A start signal launches a coroutine that runs the reset service, which reports stages
 * through a channel. Each stage sets one entry of the shared steps list. The labels built in
 * content() watch those entries, so their icons change as the reset moves on. A cancel signal
 * cancels the running job, and the final cleanup marks any steps still in progress as stopped.
 */
package io.alrelin.kstreams.reset

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.app.AlrelinUI
import io.alrelin.client.KafkaAdminWrapper
import io.alrelin.kjavafx.KIcon
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.kstreams.EndConsumerGroupDownCheck
import io.alrelin.kstreams.EndInputTopicsReset
import io.alrelin.kstreams.EndIntermediateTopicsReset
import io.alrelin.kstreams.EndInternalTopicsReset
import io.alrelin.kstreams.ErrorInputTopicsReset
import io.alrelin.kstreams.ErrorIntermediateTopicsReset
import io.alrelin.kstreams.ErrorInternalTopicsReset
import io.alrelin.kstreams.ErrorWaitingConsumerGroupDownCheck
import io.alrelin.kstreams.KafkaStreamsResetService
import io.alrelin.kstreams.KafkaStreamsResetStage
import io.alrelin.kstreams.StartConsumerGroupDownCheck
import io.alrelin.kstreams.StartInputTopicsReset
import io.alrelin.kstreams.StartIntermediateTopicsReset
import io.alrelin.kstreams.StartInternalTopicsReset
import io.alrelin.kstreams.WaitingConsumerGroupDownCheck
import io.alrelin.styles.AlrelinStyles
import io.alrelin.nonNullObjectBinding
import io.alrelin.safeAlert
import java.util.concurrent.CancellationException
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.value.ObservableValue
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import javafx.scene.shape.Circle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import tornadofx.addClass
import tornadofx.onChange
import tornadofx.stringBinding

internal class StartContent(
    val admin: KafkaAdminWrapper,
    val context: CoroutineScope,
    val form: KafkaStreamsResetFormFX,
    val processMonitoring: ProcessMonitoring
) : SettingContent {

    private val logger = LoggerFactory.getLogger(javaClass)

    /**
     * Runs the actual reset against the admin client from the wrapper and reports each stage it
     * reaches.
     */
    private val kstreams =
        KafkaStreamsResetService(admin.safeAdmin)

    /**
     * Holds one state per checklist line, in display order. Stages only ever set indexes 0 to 3.
     * Index 4 is the cleanup the user does by hand, so its icon stays at NOT_STARTED.
     */
    private val steps = (1..5).map { SimpleObjectProperty(SubProcessState.NOT_STARTED) }

    /**
     * Holds the job from the most recent start, so a cancel signal can stop it.
     */
    private var job: Job? = null

    init {
        // Cancelling this parent job also cancels the child coroutine running the reset, because
        // that child is launched inside it.
        processMonitoring.cancel.onChange {
            job?.cancel()
        }
        processMonitoring.start.onChange {
            // The reset runs in a child coroutine while this coroutine reads stages from the
            // channel. Rendezvous sends make the service wait until each stage has been applied.
            job = context.launch {
                val channel = Channel<KafkaStreamsResetStage>()
                launch {
                    kstreams.reset(form.toRequest(), channel)
                }
                try {
                    // The loop returns only once the channel is closed. A closed channel counts as
                    // success and goes on to complete().
                    channel.consumeEach { stage -> stageToUI(stage) }
                    logger.info("Reset process done.")
                    processMonitoring.complete()
                } catch (ex: CancellationException) { // process cancelled by the user
                    logger.info("Reset process cancelled")
                    processMonitoring.fail(ex)
                } finally {
                    // Runs on success, cancel or any other exception. It keeps a spinner from
                    // staying on a step that will never finish.
                    stopStepsInProgress()
                }
            }
        }
    }

    private fun stopStepsInProgress() {
        // For example, cancelling during the input-topic reset leaves steps[1] as IN_PROGRESS, and
        // this changes it to STOPPED (a close icon).
        steps.filter { it.value == SubProcessState.IN_PROGRESS }
            .forEach { it.value = SubProcessState.STOPPED }
    }

    /**
     * Maps each stage to the step it belongs to. Both the start and the waiting stages of the
     * consumer-group check show a spinner. Only the topic errors also pop up an alert, while a
     * failed wait just marks step 0 as failed.
     */
    private fun stageToUI(value: KafkaStreamsResetStage) {
        when (value) {
            StartConsumerGroupDownCheck -> steps[0].value = SubProcessState.IN_PROGRESS
            WaitingConsumerGroupDownCheck -> steps[0].value = SubProcessState.IN_PROGRESS
            is ErrorWaitingConsumerGroupDownCheck -> steps[0].value = SubProcessState.FAILED
            EndConsumerGroupDownCheck -> steps[0].value = SubProcessState.DONE
            StartInputTopicsReset -> steps[1].value = SubProcessState.IN_PROGRESS
            is ErrorInputTopicsReset -> {
                safeAlert("Error resetting input topics", value.ex)
                steps[1].value = SubProcessState.FAILED
            }
            EndInputTopicsReset -> steps[1].value = SubProcessState.DONE
            StartIntermediateTopicsReset -> steps[2].value = SubProcessState.IN_PROGRESS
            is ErrorIntermediateTopicsReset -> {
                safeAlert("Error resetting intermediate topics", value.ex)
                steps[2].value = SubProcessState.FAILED
            }
            EndIntermediateTopicsReset -> steps[2].value = SubProcessState.DONE
            StartInternalTopicsReset -> steps[3].value = SubProcessState.IN_PROGRESS
            is ErrorInternalTopicsReset -> {
                safeAlert("Error removing internal topics", value.ex)
                steps[3].value = SubProcessState.FAILED
            }
            EndInternalTopicsReset -> steps[3].value = SubProcessState.DONE
        }
    }

    /**
     * Builds the checklist with one label per steps entry, followed by fixed guidance text for the
     * manual state cleanup.
     */
    override fun content(): VBox {
        return kComponents.kvbox(
            kComponents.klabel(
                KUnion.Raw("Ensure the application is down and its consumer group inactive"),
                icon = steps[0].obs()
            ),
            kComponents.klabel(
                KUnion.Raw("Set the input topics offsets of the application to their beginning"),
                icon = steps[1].obs()
            ),
            kComponents.klabel(
                KUnion.Raw("Set the intermediate topics offsets to their ending or simply remove these topics"),
                icon = steps[2].obs()
            ),
            kComponents.klabel(
                KUnion.Raw("Remove the internal topics (that will clear their committed offsets)"),
                icon = steps[3].obs()
            ),
            kComponents.separatorV(),
            kComponents.klabel(
                KUnion.Raw("(You) Cleanup the local state stores of your application"),
                icon = steps[4].obs()
            ),
            kComponents.separatorV(),
            kComponents.klabel(KUnion.Raw("It is your responsibility to clean up the local state of your application.")),
            kComponents.klabel(KUnion.Raw("Two strategies here:")),
            kComponents.klabel(KUnion.Raw("- ensure .cleanup() is called at the beginning when you restart your application")),
            kComponents.klabel(
                KUnion.Obs(
                    form.applicationId.stringBinding {
                        "- or delete its local state folder (rm -rf <state.dir>/${it ?: "<application.id>"}) before restarting it"
                    }
                )
            ),
        ).also {
            it.alignment = Pos.TOP_LEFT
        }
    }

    companion object {
        private fun circle(): Circle {
            // A small grey dot used as the icon for steps that have not started.
            return Circle(2.0, 2.0, 4.0).addClass(AlrelinStyles.fillMediumGrey)
        }

        /**
         * Turns a step state into an observable icon.
         */
        private fun ObservableValue<SubProcessState>.obs(): KUnion.Obs<KIcon> {
            // The binding watches the theme as well as the state. A theme change therefore
            // rebuilds the icon with the new success, warning or dark fill.
            return KUnion.Obs(
                nonNullObjectBinding(this, AlrelinUI.theme) {
                    when (it!!) {
                        SubProcessState.NOT_STARTED -> KIcon.Generic(circle())
                        SubProcessState.IN_PROGRESS -> KIcon.ProgressIcon(16)
                        SubProcessState.DONE -> KIcon.FontAwesome(FontAwesomeIcon.CHECK, AlrelinUI.theme.value.fill.success)
                        SubProcessState.FAILED -> KIcon.FontAwesome(FontAwesomeIcon.WARNING, AlrelinUI.theme.value.fill.warning)
                        SubProcessState.STOPPED -> KIcon.FontAwesome(FontAwesomeIcon.CLOSE, AlrelinUI.theme.value.fill.dark)
                    }
                }
            )
        }
    }

}

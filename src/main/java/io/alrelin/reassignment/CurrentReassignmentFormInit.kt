/*
 * Builds the throttle section of the reassignment form: a checkbox that turns throttling on or
 * off, a numeric field for the limit, a label showing that limit as a readable byte count, and an
 * Update button. The form renders only while the fragment's proposal is non-empty, and the button
 * only until the reassignment has finished. Pressing Update turns the proposal into a map from
 * partition to target replicas and describes the affected topics. It then hands both, with the
 * throttle value, to the Kafka admin inside launchWithProgress. Success shows an information
 * dialog, and failure goes to the fragment's alert.
 */
package io.alrelin.reassignment

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.empty
import io.alrelin.fail
import io.alrelin.humanReadableByteCount
import io.alrelin.javafx
import io.alrelin.launchWithProgress
import io.alrelin.models.TopicPartition
import io.alrelin.renderWhen
import io.alrelin.safeAlert
import javafx.geometry.Pos
import javafx.scene.control.ContentDisplay
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import kotlinx.coroutines.launch
import tornadofx.Form
import tornadofx.action
import tornadofx.button
import tornadofx.checkbox
import tornadofx.field
import tornadofx.fieldset
import tornadofx.information
import tornadofx.label
import tornadofx.paddingAll
import tornadofx.vgrow
import tornadofx.stringBinding
import tornadofx.stripNonNumeric
import tornadofx.textfieldNumber
import tornadofx.tooltip

internal class CurrentReassignmentFormInit(private val fragment: CurrentReassignmentFragment) :
    (Form) -> Unit {
    override fun invoke(form: Form) {
        with(form) {
            prefWidth = 800.0
            vgrow = Priority.ALWAYS

            renderWhen(fragment.proposal.emptyProperty().not())

            fieldset {
                paddingAll = 5.0
                field("Throttle") {
                    (inputContainer as HBox).alignment = Pos.CENTER_LEFT
                    label.apply {
                        graphic = FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)
                        contentDisplay = ContentDisplay.RIGHT
                        tooltip("Set the upper bound on the bandwidth used to move replicas from machine to machine, to limit the impact on users.\n You can alter the throttling limit during a reassignment.")
                    }

                    checkbox("", fragment.throttle, FinishedCheckBoxInit(fragment))

                    // stripNonNumeric filters non-numeric characters out of the typed text so
                    // throttleValue stays a number.
                    textfieldNumber(fragment.throttleValue, ThrottleFieldInit(fragment))
                        .stripNonNumeric()

                    // The label follows throttleValue, rendered as a human-readable byte count and
                    // then passed through ThrottleSuffixFormatter.
                    label(
                        fragment.throttleValue.humanReadableByteCount()
                            .stringBinding(op = ThrottleSuffixFormatter), op = ThrottleLabelInit(fragment))

                    button("Update") {
                        renderWhen(fragment.reassignmentFinished.not())

                        action {
                            fragment.launchWithProgress(this) {
                                // Each proposal row becomes a TopicPartition key mapped to its
                                // target replicas; if two rows share a topic and partition,
                                // associate keeps the last one.
                                val assignment = fragment.proposal.value.associate {
                                    TopicPartition(it.topic, it.partition) to it.replicasTo.toList()
                                }

                                // distinct() makes each topic get described once, even when
                                // several of its partitions are moving.
                                val topicDescribe = fragment.kafkaAdminController.kafkaAdmin.describeTopicsWithoutOffsets(
                                    fragment.proposal.value.map { it.topic }.distinct()
                                )

                                // The limit is sent only when the checkbox value is exactly true;
                                // an unchecked or null box sends null instead of the typed number.
                                fragment.kafkaAdminController.kafkaAdmin.updateReassignmentThrottle(
                                    assignment,
                                    if (fragment.throttle.value == true) fragment.throttleValue.value else null,
                                    topicDescribe)

                                javafx {
                                    // The dialog is owned by the button's window when the button
                                    // is attached to a scene; otherwise the owner is null.
                                    information("Throttle is updated.",
                                        "Throttle config updated.",
                                        owner = this@button.scene?.window,
                                        title = "Update Throttle")
                                }

                                // Focus goes back to the button from a separately launched child
                                // coroutine, again through javafx.
                                launch {
                                    javafx {
                                        this@button.requestFocus()
                                    }
                                }
                            } fail {
                                fragment.safeAlert(
                                    "Failed to update throttle config.", it)
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Builds the throttle row of a topic reassignment form inside a tornadofx Field, wiring each
 * control to state held on the fragment. A checkbox toggles fragment.throttle, a numeric text
 * field edits throttleValue, and a label follows that value as a byte count. The Update button
 * sends the current proposal and throttle to the Kafka admin, then briefly confirms success or
 * raises an alert on failure.
 */
package io.alrelin.reassignment

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.fail
import io.alrelin.humanReadableByteCount
import io.alrelin.javafx
import io.alrelin.launchWithProgress
import io.alrelin.models.TopicPartition
import io.alrelin.renderWhen
import io.alrelin.safeAlert
import javafx.beans.value.ObservableValue
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.layout.HBox
import javafx.util.StringConverter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tornadofx.Field
import tornadofx.action
import tornadofx.button
import tornadofx.checkbox
import tornadofx.label
import tornadofx.stripNonNumeric
import tornadofx.stringBinding
import tornadofx.textfieldNumber
import tornadofx.tooltip

class ThrottleFieldConfigurer(private val fragment: TopicReassignmentFragment) : (Field) -> Unit {

    override fun invoke(field: Field) {
        // the inputs sit in a horizontal box; align them left and center them vertically
        val inputContainer = (field.inputContainer as HBox)
        inputContainer.alignment = Pos.CENTER_LEFT

        // The field's own caption gets an info icon on its right, with a tooltip explaining the
        // throttle.
        field.label.apply {
            graphic = FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)
            contentDisplay = ContentDisplay.RIGHT
            tooltip("Set the upper bound on the bandwidth used to move replicas from machine to machine, to limit the impact on users.")
        }
        field.checkbox("", fragment.throttle, CheckBoxDisabledWhenFinished(fragment))
        // stripNonNumeric drops typed characters that are not digits, so throttleValue receives
        // only numeric input.
        field.textfieldNumber(fragment.throttleValue, ThrottleTextField(fragment)).stripNonNumeric()
        // The label text recomputes whenever throttleValue changes: the value becomes a
        // human-readable byte count, then ThrottleSuffixFormatter shapes the final string.
        val observable = fragment.throttleValue.humanReadableByteCount().stringBinding(op = ThrottleSuffixFormatter)
        val op = ThrottleLabel(fragment)
        val graphicProperty: ObservableValue<Node>? = null
        val converter: StringConverter<in String>? = null
        val textLabel = field.label()
        if (String::class == String::class) {
            textLabel.textProperty().bind(observable)
        } else {
            textLabel.textProperty().bind(observable.stringBinding { it?.toString() })
        }
        textLabel.graphic?.apply {
            textLabel.graphicProperty().bind(graphicProperty)
        }

        op(textLabel)
        field.button("Update") {
            val b = this
            // The condition is true only after the reassignment has started and before it
            // finishes.
            b.renderWhen(fragment.reassignmentStarted.and(fragment.reassignmentFinished.not()))
            b.action {
                fragment.launchWithProgress(b) {
                    // Each proposed partition maps to its target replica list; if two entries
                    // share a partition, toMap keeps the later one.
                    val assignment = fragment.proposal.value.map {
                        TopicPartition(fragment.topic.name, it.partition) to it.replicasTo.toList()
                    }.toMap()
                    // When the checkbox is off, null is sent in place of a limit.
                    fragment.kafkaAdminController.kafkaAdmin.updateReassignmentThrottle(
                        assignment,
                        if (fragment.throttle.value) fragment.throttleValue.value else null,
                        listOf(fragment.topic)
                    )
                    // The button text is changed on the JavaFX application thread.
                    javafx {
                        b.text = "Updated !"
                    }
                    // After one second the label is restored, so "Updated !" shows only briefly.
                    launch {
                        delay(1000)
                        b.text = "Update"
                    }
                }.fail {
                    // Any failure of the update shows an alert with the error instead of changing
                    // the button text.
                    fragment.safeAlert("Failed to update throttle config.", it)
                }
            }
        }
    }
}

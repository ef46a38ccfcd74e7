/*
 * Builds the strategy row of the consumer group reset view: a label, a feature-aware combo box
 * bound to view.bulkDecision, and an inner box whose content follows that decision. Each decision
 * shows its own input, bound to one of the view's bulk properties: a spinner for an offset or
 * duration shift, a date-time picker, or a CSV import button. The view holds all the state, and
 * this row only binds controls to it.
 */
package io.alrelin.views

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.feature.featureAwareCombobox
import io.alrelin.models.ResetDecision
import io.alrelin.views.components.DateTimePicker

import javafx.geometry.Pos
import javafx.scene.layout.HBox

import tornadofx.addChildIfPossible
import tornadofx.button
import tornadofx.dynamicContent
import tornadofx.enableWhen
import tornadofx.hbox
import tornadofx.label
import tornadofx.progressindicator
import tornadofx.spinner
import tornadofx.visibleWhen

internal class DecisionRow(private val view: ConsumerGroupResetView) : (HBox) -> Unit by fun(hbox: HBox) { with(hbox) {
    alignment = Pos.CENTER_LEFT
    label("Pick a strategy to update the selected topic/partitions offsets: ")
    featureAwareCombobox(
        view.bulkDecision,
        ResetDecision.allWithFeature,
        view.featureController,
        op = StrategyComboboxSetup(view),
    )
    hbox {
        alignment = Pos.CENTER
        // dynamicContent clears and rebuilds this box each time bulkDecision changes, so a
        // decision with no matching branch leaves the box empty.
        dynamicContent(view.bulkDecision) {
            when (it) {
                ResetDecision.LatestMinusX.discriminant -> {
                    // Resets the shift to 0 each time this strategy is picked, so a value from an
                    // earlier pick is not reused.
                    view.bulkLatestMinusX.value = 0
                    spinner(
                        min = 0,
                        max = Int.MAX_VALUE,
                        property = view.bulkLatestMinusX,
                        op = LatestMinusXSpinnerSetup(view),
                        editable = true,
                    )
                }
                ResetDecision.NowMinusDuration.discriminant -> {
                    // Unlike the other two spinners, this one does not reset its property, so the
                    // last duration is kept, and negative values are allowed.
                    spinner(
                        min = Int.MIN_VALUE,
                        max = Int.MAX_VALUE,
                        property = view.bulkNowMinusDuration,
                        op = NowMinusDurationSpinnerSetup(view),
                        editable = true,
                    )
                    label(" second(s)")
                    progressindicator(op = NowMinusDurationProgressSetup).visibleWhen(view.bulkShiftByDurationComputing)
                }
                ResetDecision.CurrentOffsetMinusX.discriminant -> {
                    view.bulkCurrentOffsetMinusX.value = 0
                    spinner(
                        min = Int.MIN_VALUE,
                        max = Int.MAX_VALUE,
                        property = view.bulkCurrentOffsetMinusX,
                        op = CurrentOffsetMinusXSpinnerSetup(view),
                        editable = true,
                    )
                }
                ResetDecision.SpecificDateTime.discriminant -> {
                    val picker = DateTimePicker()
                    picker.enableWhen(view.atLeastOnePartitionSelected)
                    // Bound both ways so that picker edits reach the view, and view updates such
                    // as the next line show in the picker.
                    picker.dateTimeValueProperty().bindBidirectional(view.bulkSpecificDateTime)
                    addChildIfPossible(picker)
                    // Set after the binding so that the current time, built with the view's UTC
                    // setting, appears in the picker.
                    view.bulkSpecificDateTime.value = view.newLocalDateTime(view.showDatesAsUTC)

                    progressindicator(op = SpecificDateTimeProgressSetup).visibleWhen(view.bulkSpecificDateTimeComputing)
                }
                ResetDecision.SpecificOffset.discriminant -> {
                    button("FROM CSV", graphic = FontAwesomeIconView(FontAwesomeIcon.PAPERCLIP), op = ImportCsvButtonSetup(view))
                }
            }
        }
    }
} }

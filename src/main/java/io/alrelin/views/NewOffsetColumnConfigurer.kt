/*
 * Configures the new-offset column of the consumer-group reset table so that each cell shows the
 * row's new offset and, when the view's bulk decision is the specific-offset choice, lets the user
 * edit it with a spinner. The invoke call derives one shared editable flag from the view's bulk
 * decision. For every cell, cellFormat builds a box whose children toggle through renderWhen
 * bindings on hover, that flag and a per-cell editing flag: the pencil or value label in display
 * mode, and the spinner and check mark in edit mode. Spinner edits reach the row model only when
 * the spinner loses focus.
 */
package io.alrelin.views

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.NonNullWrapper
import io.alrelin.format
import io.alrelin.onClick
import io.alrelin.renderWhen
import io.alrelin.models.ResetCommittedOffset
import io.alrelin.models.ResetDecision
import io.alrelin.styles.AlrelinStyles
import io.alrelin.tornadofx.spinnerLong

import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.scene.Cursor
import javafx.scene.control.TableColumn
import javafx.scene.text.FontWeight
import javafx.geometry.Pos

import tornadofx.addClass
import tornadofx.booleanBinding
import tornadofx.hbox
import tornadofx.label
import tornadofx.style
import tornadofx.onChange
import tornadofx.rowItem
import tornadofx.stripNonInteger

/**
 * Acts as a function value that is applied to the column; the view supplies the bulk decision and
 * the scope for cellFormat.
 */
internal class NewOffsetColumnConfigurer(
    private val view: ConsumerGroupResetView
) : (TableColumn<ResetCommittedOffset, NonNullWrapper<Long>>) -> Unit {
    override fun invoke(column: TableColumn<ResetCommittedOffset, NonNullWrapper<Long>>) {
        column.addClass(AlrelinStyles.centerAlignedColumn)
        column.addClass(AlrelinStyles.newOffsetColumn)

        // Built once per invoke, so every cell in the column observes the same binding, which is
        // true only while the bulk decision equals the SpecificOffset discriminant.
        val editableBinding = booleanBinding(view.bulkDecision) {
            value == ResetDecision.SpecificOffset.discriminant
        }
        val editable = SimpleBooleanProperty(false)
        editable.bind(editableBinding)

        column.minWidth = 120.0

        with(view) {
            // Each formatting pass builds a new box with its own editing flag set to false, so any
            // newly rendered cell starts in display mode.
            column.cellFormat { cellValue ->
                graphic = hbox(5, Pos.CENTER) {
                    val resetCommittedOffset = rowItem
                    val editing = SimpleBooleanProperty(false)
                    val hovering = this@hbox.hoverProperty()

                    label("", FontAwesomeIconView(FontAwesomeIcon.PENCIL)) {
                        // The pencil appears only when the pointer is over the box, editing is
                        // allowed, and the cell is not already being edited.
                        renderWhen(hovering.and(editable).and(editing.not()))
                        style {
                            cursor = Cursor.HAND
                        }
                        onClick {
                            editing.value = true
                        }
                    }
                    label(cellValue?.value?.format() ?: "-") {
                        // By De Morgan, this is the complement of the spinner's condition, so the
                        // value label and the spinner are never shown together.
                        renderWhen(editable.not().or(editing.not()))
                    }

                    // Separate copy of the new offset, written back to the row when the spinner loses focus
                    val newOffsetProperty = SimpleObjectProperty<Long>(resetCommittedOffset.newOffset)

                    // The spinner is bounded by the row's earliest and latest offsets.
                    spinnerLong(
                        min = resetCommittedOffset.earliestOffset,
                        max = resetCommittedOffset.latestOffset,
                        initialValue = resetCommittedOffset.currentOffset,
                        amountToStepBy = 1L,
                        editable = true,
                        property = newOffsetProperty,
                        enableScroll = false
                    ) {
                        editor.stripNonInteger()
                        maxWidth = 100.0

                        renderWhen(editable.and(editing))

                        // Update the model when focus is lost
                        focusedProperty().onChange { focused ->
                            if (!focused) {
                                // The row's model changes only here, when the spinner loses focus.
                                resetCommittedOffset.newOffsetProperty.value = newOffsetProperty.value
                            }
                        }
                    }

                    label("", FontAwesomeIconView(FontAwesomeIcon.CHECK)) {
                        renderWhen(editable.and(editing))
                        style {
                            cursor = Cursor.HAND
                        }
                        onClick {
                            // Clicking the check mark hides the spinner and shows the pencil and
                            // value label again.
                            editing.value = false
                        }
                    }

                    style(append = true) {
                        // append = true keeps the earlier style rules, and the weight is bold only
                        // when the wrapper holds a value.
                        fontWeight = if (cellValue.value != null) FontWeight.BOLD else FontWeight.NORMAL
                    }
                }
            }
        }
    }
}

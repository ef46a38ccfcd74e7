/*
 * Builds a two-column details grid for a ksqlDB stream, one caption and one value label per row.
 * Each value label is bound to a property of details.fx, so the grid follows later changes to
 * those properties.
 */
package io.alrelin.ksqldb

import io.alrelin.kjavafx.kExtensions.bold
import io.alrelin.styles.AlrelinStyles

import java.util.concurrent.Callable

import javafx.beans.binding.Bindings
import javafx.scene.control.Tooltip
import javafx.scene.layout.ColumnConstraints
import javafx.scene.layout.GridPane

import tornadofx.label
import tornadofx.objectBinding
import tornadofx.row
import tornadofx.sizeProperty
import tornadofx.toggleClass

/**
 * Streams view - Details are contained in this grid
 */
class KsqlDbStreamDetailsGrid constructor(private val details: KsqlDbStreamDetails) : (GridPane) -> Unit {
    override fun invoke(gridpane: GridPane) {
        with(gridpane) {
            vgap = 5.0
            hgap = 10.0
            val column1 = ColumnConstraints()
            val column2 = ColumnConstraints()
            column1.minWidth = 200.0
            // Only the caption column gets a minimum width, so the values start at least 200 px
            // from the left edge.
            columnConstraints.addAll(column1, column2)
            row {
                label("Current status: ")
                label(details.fx.statusProperty.asString(), op = statusLabelOp(details))
            }
            row {
                label("Last update time: ")
                label(details.fx.lastUpdateTimeProperty, op = lastUpdateLabelOp(details))
            }
            row {
                label("Consumer Group: ")
                label(details.fx.groupProperty) { }
            }
            row {
                label("Queries reading from: ").bold()
                // Shows how many queries read from the stream, taken from the list's size
                // property, not their ids.
                label(details.fx.readQueriesProperty.sizeProperty(), op = readQueriesLabelOp(details))
            }
            row {
                label("Queries writing into: ").bold()
                label(details.fx.writeQueriesProperty.sizeProperty()) {
                    // Tooltip lists the ids of the writing queries, one per line
                    tooltipProperty().bind(details.fx.writeQueriesProperty.objectBinding {
                        // A null or empty list yields a null tooltip, which removes it; queries
                        // with ids A and B give a two-line tooltip.
                        if ((it?.size ?: 0) > 0) {
                            Tooltip(it?.map { query -> query.id }?.joinToString(separator = "\n"))
                        } else null
                    })
                }
            }
            row {
                // Both labels in this row share this binding, so caption and value take the
                // warning style together whenever errors is non-empty.
                val hasErrors = details.fx.errors.sizeProperty.greaterThan(0)
                label("Failed message(s): ") {
                    toggleClass(AlrelinStyles.warning, hasErrors)
                }.bold()
                // Recomputed on every change to errors; it shows the value under the
                // consumer-failed-messages key, or 0 when no entry has that key.
                label(Bindings.createStringBinding(Callable {
                    details.fx.errors.find { k -> k.key == "consumer-failed-messages" }?.value ?: "0"
                }, details.fx.errors)) { toggleClass(AlrelinStyles.warning, hasErrors) }
            }
        }
    }
}

package io.alrelin.brokers

import io.alrelin.NonNullWrapper
import io.alrelin.cellFormatLoading
import io.alrelin.models.Node

import javafx.scene.control.TableColumn

/**
 * Column setup that swaps the default cell for a loading-aware cell drawn by
 * CellFormatLoadingLabel.
 */
internal object CellFormatLoadingColumn : Function1<TableColumn<Node, NonNullWrapper<Int?>>, kotlin.Unit> {
    override fun invoke(column: TableColumn<Node, NonNullWrapper<Int?>>) {
        // The column's value type must be NonNullWrapper<Int?> to match cellFormatLoading's
        // expected wrapper.
        column.cellFormatLoading(CellFormatLoadingLabel)
    }
}

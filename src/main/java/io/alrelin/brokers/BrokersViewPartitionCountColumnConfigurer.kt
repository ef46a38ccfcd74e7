/*
 * Makes the partition count column draw its cells through cellFormatLoading, which passes each
 * value to BrokersViewPartitionCountCellFormatter.
 */
package io.alrelin.brokers

import io.alrelin.NonNullWrapper
import io.alrelin.cellFormatLoading
import io.alrelin.models.Node
import javafx.scene.control.TableColumn

val BrokersViewPartitionCountColumnConfigurer: (TableColumn<Node, NonNullWrapper<Int?>>) -> Unit = { column ->
    column.cellFormatLoading(BrokersViewPartitionCountCellFormatter)
}

/*
 * Shows the consumed record's partition, converted to text, in a selectable label in the Partition
 * field.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.labelSelectable
import tornadofx.Field

internal class PartitionFieldConfigurator(
    private val popup: ConsumedRecordDetailsPopup
) : (Field) -> Unit {

    override fun invoke(field: Field) {
        field.labelSelectable(popup.consumedRecord.partition.toString())
    }
}

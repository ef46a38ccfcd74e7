/*
 * Lays out the metadata fieldset in a fixed order: topic, partition, offset, timestamp and
 * timestamp type. A separator with a forced height of 20.0 comes next, followed by the key and
 * value sizes. Each field gets its own configurator, and every one of them reads the popup's
 * consumed record.
 */
package io.alrelin.views.clients.consumer

import tornadofx.Fieldset
import tornadofx.field
import tornadofx.separator

internal class MetadataFieldsetConfigurator(
    private val popup: ConsumedRecordDetailsPopup
) : (Fieldset) -> Unit {

    override fun invoke(fieldset: Fieldset) {
        fieldset.field("Topic:", op = TopicFieldConfigurator(popup))
        fieldset.field("Partition:", op = PartitionFieldConfigurator(popup))
        fieldset.field("Offset:", op = OffsetFieldConfigurator(popup))
        fieldset.field("Timestamp:", op = TimestampFieldConfigurator(popup))
        fieldset.field("Timestamp Type:", op = TimestampTypeFieldConfigurator(popup))
        fieldset.separator(op = SeparatorHeightConfigurator)
        fieldset.field("Key Size:", op = KeySizeFieldConfigurator(popup))
        fieldset.field("Value Size:", op = ValueSizeFieldConfigurator(popup))
    }
}

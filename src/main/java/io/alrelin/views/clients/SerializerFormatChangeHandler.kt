package io.alrelin.views.clients

import javafx.beans.property.Property

/**
 * Resets the data options when the serializer format changes, but only after the user changed the topic.
 * Falls back to the String serde when no serde type is given.
 */
internal class SerializerFormatChangeHandler(
    private val producePopup: ProducePopup,
    private val optionsProperty: Property<ProduceDataOptions?>,
    private val target: RecordFieldTarget,
    private val optionsModel: ProduceOptionsModel,
) : (String?) -> Unit {
    override fun invoke(serdeType: String?) {
        // A format change from loading a template or the initial topic leaves the existing options
        // untouched, so only edits after the user picks a topic reset them.
        if (producePopup.topicWasChangedByTheUser) {
            // The current payload text is carried into the new options, and a null serde type
            // falls back to the String serde.
            optionsProperty.value = ProduceDataOptions.fromSerdeType(
                serdeType ?: ProduceSerdeType.StringSerde.discriminant,
                target == RecordFieldTarget.KEY,
                optionsModel.payloadAsString(),
            )
        }
    }
}

/*
 * Holds the editable state of a Kafka Streams reset form as JavaFX properties: an application id,
 * one strategy per topic kind and four observable topic lists. Views bind to these properties, and
 * toRequest later snapshots them into a KafkaStreamsResetRequest. A form is built either from a
 * live KafkaStreamsFX, with fresh KTopic copies, or blank through empty.
 */
package io.alrelin.kstreams.reset

import io.alrelin.kafka.models.KTopic
import io.alrelin.kstreams.ApplicationId
import io.alrelin.kstreams.KafkaStreamsFX
import io.alrelin.kstreams.KafkaStreamsResetRequest
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.observableListOf

class KafkaStreamsResetFormFX(
    applicationId: String,
    topicsIn: List<KTopic>,
    topicsIntermediate: List<KTopic>,
    topicsOut: List<KTopic>,
    topicsInternal: List<KTopic>
) {
    val applicationId = SimpleStringProperty(applicationId)

    /**
     * Defaults: input topics rewind to the beginning, intermediate topics skip to the end, and
     * internal topics are deleted.
     */
    val inputTopicStrategy = SimpleObjectProperty(KafkaStreamsResetRequest.InputTopicStrategy.ToTheBeginning)
    val intermediateTopicStrategy = SimpleObjectProperty(KafkaStreamsResetRequest.IntermediateTopicStrategy.ToTheEnd)
    val internalTopicStrategy = SimpleObjectProperty(KafkaStreamsResetRequest.InternalTopicStrategy.DeleteTopic)

    val inputs = SimpleListProperty(observableListOf(topicsIn))
    val intermediates = SimpleListProperty(observableListOf(topicsIntermediate))
    val outputs = SimpleListProperty(observableListOf(topicsOut))
    val internals = SimpleListProperty(observableListOf(topicsInternal))

    /**
     * toList copies each observable list, so edits made to the form after this call do not change
     * the returned request.
     */
    fun toRequest() = KafkaStreamsResetRequest(
        applicationId = ApplicationId(applicationId.value),
        inputs = inputs.toList(),
        outputs = outputs.toList(),
        internals = internals.toList(),
        intermediates = intermediates.toList(),
        inputTopicStrategy = inputTopicStrategy.value,
        intermediateTopicStrategy = intermediateTopicStrategy.value,
        internalTopicStrategy = internalTopicStrategy.value
    )

    companion object {
        // copy - decouple forms from online data
        fun fromKafkaStreamsFX(fx: KafkaStreamsFX): KafkaStreamsResetFormFX {
            // toList snapshots each fx list before mapping, so later changes on fx do not reach
            // this form.
            return KafkaStreamsResetFormFX(
                applicationId = fx.applicationId,
                topicsIn = fx.topicsIn.toList().map { KTopic(it) },
                topicsIntermediate = fx.topicsIntermediate.toList().map { KTopic(it) },
                topicsOut = fx.topicsOut.toList().map { KTopic(it) },
                topicsInternal = fx.topicsInternal.toList().map { KTopic(it) }
            )
        }

        // Blank form with an empty id, no topics and the default strategies.
        fun empty(): KafkaStreamsResetFormFX {
            return KafkaStreamsResetFormFX(
                applicationId = "",
                topicsIn = emptyList(),
                topicsIntermediate = emptyList(),
                topicsOut = emptyList(),
                topicsInternal = emptyList()
            )
        }
    }
}

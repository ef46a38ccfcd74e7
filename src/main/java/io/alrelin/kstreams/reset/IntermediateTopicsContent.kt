/*
 * Builds the settings panel for intermediate topics: a description, a strategy choice between
 * moving offsets to the end and deleting topics, and drag-and-drop lists over the shared topic
 * list. The chosen strategy and the picked topics are stored in the form
 * (intermediateTopicStrategy and intermediates), not in this class, so other code reads the result
 * from there.
 */
package io.alrelin.kstreams.reset

import io.alrelin.kafka.models.KTopic
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.kstreams.KafkaStreamsResetRequest
import io.alrelin.toggleradiobutton
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox
import javafx.collections.ObservableList
import tornadofx.selectedValueProperty
import tornadofx.togglegroup

internal class IntermediateTopicsContent(
    val topics: ObservableList<KTopic>,
    val form: KafkaStreamsResetFormFX
) : SettingContent {

    override fun content(): VBox {
        val description = "Pick which topics are intermediate topics, used in through() for instance.\n" +
            "These are user-made topics, not Kafka Streams internal topics."

        return kComponents.kvbox(
            kComponents.klabel(KUnion.Raw(description)),
            kComponents.separatorV(),

            HBox(5.0).apply {
                alignment = Pos.CENTER_LEFT

                children.add(kComponents.klabel(KUnion.Raw("Strategy: ")))

                // The two radio buttons share this toggle group, so at most one strategy is
                // selected at a time.
                togglegroup {
                    toggleradiobutton(
                        "Offsets to the end (default)",
                        value = KafkaStreamsResetRequest.IntermediateTopicStrategy.ToTheEnd
                    ) {}

                    toggleradiobutton(
                        "Delete Topics",
                        value = KafkaStreamsResetRequest.IntermediateTopicStrategy.DeleteTopic
                    ) {}

                    // A two-way binding: clicking a button writes its strategy into the form, and
                    // setting the form value selects the matching button, so whichever button
                    // starts selected comes from the form.
                    selectedValueProperty<KafkaStreamsResetRequest.IntermediateTopicStrategy>().bindBidirectional(form.intermediateTopicStrategy)
                }
            },

            kComponents.separatorV(),

            KafkaStreamsResetComponents.dragAndDropLists(
                topics,
                form.intermediates
            ) { it.name }
        ).apply {
            alignment = Pos.TOP_LEFT
        }
    }
}

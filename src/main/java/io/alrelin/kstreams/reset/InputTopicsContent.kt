/*
 * Builds the step where the user picks the application's input topics, whose offsets the reset
 * moves back to the beginning. A pair of drag-and-drop lists moves topics between the full topics
 * list and form.inputs, and each topic is labelled by its name.
 */
package io.alrelin.kstreams.reset

import io.alrelin.kafka.models.KTopic
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import javafx.collections.ObservableList
import javafx.geometry.Pos
import javafx.scene.layout.VBox

internal class InputTopicsContent(
    val topics: ObservableList<KTopic>,
    val form: KafkaStreamsResetFormFX
): SettingContent {

    override fun content(): VBox =
        kComponents.kvbox(
            kComponents.klabel(KUnion.Raw("""
                Pick which topics are input topics of your Kafka Streams application (.stream(), .table(), ...).
                Their offsets are going to be reset to the beginning for this application, for a full reprocessing.
        """.trimIndent())),
            kComponents.separatorV(),
            KafkaStreamsResetComponents.dragAndDropLists(topics, form.inputs) { topic -> topic.name }
        ).apply {
            alignment = Pos.TOP_LEFT
        }


}

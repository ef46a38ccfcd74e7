/*
 * Renders the output-topics settings panel: a note that downstream consumers keep their committed
 * offsets, then drag-and-drop lists that move topics between the given list and the form's
 * outputs, shown by topic name.
 */
package io.alrelin.kstreams.reset

import io.alrelin.kafka.models.KTopic
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kExtensions.wrap
import javafx.collections.ObservableList
import javafx.geometry.Pos
import javafx.scene.layout.VBox

internal class OutputTopicsContent(
    val topics: ObservableList<KTopic>,
    val form: KafkaStreamsResetFormFX
): SettingContent {
    /**
     * Each call builds a new VBox.
     */
    override fun content(): VBox =
        kComponents.kvbox(
            kComponents.klabel(KUnion.Raw("Mind that the consumers of the output topics of your application are NOT altered in any way. They are going to consume starting at their last committed offset.")).wrap(),
            kComponents.separatorV(),
            KafkaStreamsResetComponents.dragAndDropLists(topics, form.outputs) { it.name }
        ).also { it.alignment = Pos.TOP_LEFT }
}

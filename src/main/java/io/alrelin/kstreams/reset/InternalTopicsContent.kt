/*
 * Builds the internal topics panel and keeps form.internals set to the topics that
 * KStreamsHelper.isInternal accepts for the current application id. Two listeners, registered at
 * construction, recompute the list whenever the id or the topic list changes.
 */
package io.alrelin.kstreams.reset

import io.alrelin.kafka.models.KTopic
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.kstreams.KStreamsHelper
import javafx.collections.ObservableList
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import tornadofx.onChange

internal class InternalTopicsContent(
    val topics: ObservableList<KTopic>,
    val form: KafkaStreamsResetFormFX
) : SettingContent {

    /**
     * These run from the constructor, so form.internals is updated even if content() is never
     * called.
     */
    init {
        // Keep the internal topics selection in sync with the application id and the topic list
        form.applicationId.onChange { appId ->
            if (appId == null) {
                // A null id matches nothing, so the selection is emptied.
                form.internals.clear()
            } else {
                // setAll replaces the whole list, so topics dragged in by hand are lost on the
                // next id change.
                form.internals.setAll(topics.filter { KStreamsHelper.isInternal(appId, it) })
            }
        }

        topics.onChange {
            // When no id is set, the selection stays unchanged rather than being cleared.
            form.applicationId.value?.let { appId ->
                form.internals.setAll(it.list.filter { KStreamsHelper.isInternal(appId, it) })
            }
        }
    }

    override fun content(): VBox {
        val description = "All the internal topics will be deleted to start the application clean."

        return kComponents.kvbox(
            kComponents.klabel(KUnion.Raw(description)),
            kComponents.klabel(KUnion.Raw("They are created by Kafka Streams to do repartitioning and keep some state.")),
            kComponents.klabel(KUnion.Raw("All are prefixed by \"<application.id>-\" and will be recreated automatically when the application starts.")),
            kComponents.separatorV(),

            KafkaStreamsResetComponents.dragAndDropLists(
                topics,
                form.internals
            ) { it.name }
        ).apply {
            alignment = Pos.TOP_LEFT
        }
    }
}

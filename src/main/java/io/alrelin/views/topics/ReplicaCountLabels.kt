/*
 * Fills a centered box with one comma-joined label of replicas, styled by IsrWarningLabel from two
 * count-versus-topic-limit flags.
 */
package io.alrelin.views.topics

import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.label

class ReplicaCountLabels(val replicas: List<Int>, private val topicView: TopicView) : (HBox) -> Unit {

    override fun invoke(hbox: HBox) {
        hbox.alignment = Pos.CENTER
        // A null limit becomes 0, so it never flags; for example, 2 replicas with a minimum of 3
        // gives true.
        val belowMinISR = replicas.size < (topicView.topic.minInSyncReplicas ?: 0)
        val belowRF = replicas.size < (topicView.topic.replicationFactor ?: 0)
        hbox.label(replicas.joinToString(), null, IsrWarningLabel(belowMinISR, belowRF))
    }
}

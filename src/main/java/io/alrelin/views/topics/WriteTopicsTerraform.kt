/*
 * Writes one Terraform block per topic in allTopics.filteredItems to the given file, joined by
 * newlines, replacing any previous content.
 */
package io.alrelin.views.topics

import io.alrelin.terraform.TerraformHelper
import java.io.File
import java.nio.file.Files

class WriteTopicsTerraform(private val topicsView: TopicsView) : (File) -> Unit {
    override fun invoke(file: File) {
        // A missing replication factor becomes -1 and a missing config becomes an empty map.
        val tf = topicsView.allTopics.filteredItems.map { topic ->
            TerraformHelper.fromTopic(
                topicName = topic.name,
                replicationFactor = topic.replicationFactor ?: -1,
                partitions = topic.partitionCount,
                configs = topic.config?.toMap() ?: emptyMap()
            )
        }.joinToString("\n")
        Files.writeString(file.toPath(), tf)
    }
}

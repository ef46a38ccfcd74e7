/*
 * Hands saveIntoNewFile the name topics.tf and WriteTopicsTerraform as the writer.
 */
package io.alrelin.views.topics

import io.alrelin.saveIntoNewFile

class SaveTopicsTerraform(private val topicsView: TopicsView) : () -> Unit {
    override fun invoke() {
        saveIntoNewFile("topics.tf", WriteTopicsTerraform(topicsView))
    }
}

/*
 * Tests whether a subject's topic is among the listed topics, and treats a null list as true.
 */
package io.alrelin.views.schemaregistry

internal class TopicCheckFunction(private val subjectName: String) : (List<String>?) -> Boolean {
    override fun invoke(allTopics: List<String>?): Boolean =
        allTopics?.let { SchemaRegistryView.hasItsTopic(subjectName, it) } ?: true
}

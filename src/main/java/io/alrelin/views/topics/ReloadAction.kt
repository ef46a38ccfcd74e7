/*
 * Reload action that calls topicView.load(true) each time it runs.
 */
package io.alrelin.views.topics

internal class ReloadAction(private val topicView: TopicView) : () -> Unit {
    override fun invoke() { topicView.load(true) }
}

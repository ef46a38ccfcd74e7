package io.alrelin.views.topics

/**
 * Reloads the topic view, passing true to load.
 */
private class ReloadAction(private val topicView: TopicView) : () -> Unit {
    override fun invoke() { topicView.load(true) }
}

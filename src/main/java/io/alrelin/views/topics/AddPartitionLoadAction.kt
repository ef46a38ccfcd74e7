/*
 * Callable action whose every invocation reloads the given topic view.
 */
package io.alrelin.views.topics

class AddPartitionLoadAction(
    private val topicView: TopicView
) : () -> Unit by {
    topicView.load(true)
}

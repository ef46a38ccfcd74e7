/*
 * Fires OpenSubjectView for the first key topic; an empty list makes first() throw.
 */
package io.alrelin.views.topics

import io.alrelin.views.OpenSubjectView

class OpenSubjectAction(val topicView: TopicView, val keyTopics: List<String>) : () -> Unit {
    override fun invoke() {
        topicView.fire(OpenSubjectView("${keyTopics.first()}"))
    }
}

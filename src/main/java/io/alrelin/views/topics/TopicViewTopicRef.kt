/*
 * A property reference to TopicView's topic member, usable as a getter.
 */
package io.alrelin.views.topics

val TopicViewTopicRef = TopicView::topic

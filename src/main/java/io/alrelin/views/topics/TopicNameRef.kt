/*
 * A property reference to TopicDescription's name, usable as a getter function.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription

val TopicNameRef = TopicDescription::name

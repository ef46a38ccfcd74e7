/*
 * Top-level reference to TopicDescription's non-null size property, kept for reuse.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription

internal val topicsViewSizeNonNullRef = TopicDescription::sizeNonNullProperty

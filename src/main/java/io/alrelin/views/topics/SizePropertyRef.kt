/*
 * Holds an unbound reference to TopicPartitionInfo's sizeProperty, callable with any row item.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicPartitionInfo

val sizePropertyRef = TopicPartitionInfo::sizeProperty

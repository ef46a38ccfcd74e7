/*
 * Property reference to TopicPartitionInfo's partition, usable as a getter function.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicPartitionInfo

internal val PartitionProperty = TopicPartitionInfo::partition

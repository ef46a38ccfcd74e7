/*
 * Holds a file-private reference to the partitions property of PartitionsPerBroker.
 */
package io.alrelin.views.topics

import io.alrelin.models.PartitionsPerBroker

private val partitionsProperty = PartitionsPerBroker::partitions

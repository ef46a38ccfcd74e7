/*
 * Holds a file-private reference to the partitionsAsLeader property of PartitionsPerBroker.
 */
package io.alrelin.views.topics

import io.alrelin.models.PartitionsPerBroker

private val partitionsAsLeaderProperty = PartitionsPerBroker::partitionsAsLeader

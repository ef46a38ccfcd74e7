package io.alrelin.repository

import io.alrelin.repository.models.TopicUpdate
import kotlinx.coroutines.flow.Flow

/**
 * Source of realtime topic updates (last writes per partition and per topic).
 */
interface TopicRealtimeMetricsProvider {
    /**
     * Partition and topic updates arrive mixed in one flow, told apart by their type.
     */
    fun updates(): Flow<TopicUpdate>
}

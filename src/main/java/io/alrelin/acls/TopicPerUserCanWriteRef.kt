package io.alrelin.acls

/**
 * Reference to TopicPerUser.canWrite, passed where a row-to-value function is needed.
 */
val topicPerUserCanWriteRef = TopicPerUser::canWrite

package io.alrelin.acls

/**
 * Reference to TopicPerUser.canRead, passed where a row-to-value function is needed.
 */
val topicPerUserCanReadRef = TopicPerUser::canRead

package io.alrelin.acls

/**
 * Reference to TopicPerUser.name, passed where a row-to-value function is needed.
 */
val topicPerUserNameRef = TopicPerUser::name

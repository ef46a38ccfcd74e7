/*
 * Groups the four ACL counts (total, user, topic and consumer group) into one value.
 */
package io.alrelin.acls

data class AclCounters(
  val count: AclCount,
  val userCount: AclUserCount,
  val topicCount: AclTopicCount,
  val consumerGroupCount: AclConsumerGroupCount
)

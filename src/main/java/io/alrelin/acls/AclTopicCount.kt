/*
 * Wraps an ACL topic count and converts it to an analytics counter.
 */
package io.alrelin.acls

import io.alrelin.analytics.Domain

@JvmInline
value class AclTopicCount(val value: Int) {
  fun toAnalytics() = Domain.AnalyticsCounterAclTopic(value)
}

/*
 * Wraps an ACL user count and converts it to an analytics counter.
 */
package io.alrelin.acls

import io.alrelin.analytics.Domain

@JvmInline
value class AclUserCount(val value: Int) {
  fun toAnalytics() = Domain.AnalyticsCounterAclUser(value)
}

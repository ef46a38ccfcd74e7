/*
 * Inline wrapper around a consumer-group ACL count that converts into its analytics counter type.
 */
package io.alrelin.acls

import io.alrelin.analytics.Domain.AnalyticsCounterAclConsumerGroup

import kotlin.jvm.JvmInline

@JvmInline value class AclConsumerGroupCount(val value: Int) {
  fun toAnalytics(): AnalyticsCounterAclConsumerGroup = AnalyticsCounterAclConsumerGroup(value)
}

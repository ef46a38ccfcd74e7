/*
 * Inline wrapper around an ACL count that converts into its analytics counter type.
 */
package io.alrelin.acls

import io.alrelin.analytics.Domain.AnalyticsCounterAcl

import kotlin.jvm.JvmInline

@JvmInline value class AclCount(val value: Int) {
  fun toAnalytics(): AnalyticsCounterAcl = AnalyticsCounterAcl(value)
}

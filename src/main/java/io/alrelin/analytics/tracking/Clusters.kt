/*
 * Marker analytics object for cluster-related visits and actions.
 */
package io.alrelin.analytics.tracking

object Clusters : AnalyticsObject

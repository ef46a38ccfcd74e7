/*
 * Stateless singleton AnalyticsObject, usable as a visit path or action target.
 */
package io.alrelin.analytics.tracking

object Notifications : AnalyticsObject

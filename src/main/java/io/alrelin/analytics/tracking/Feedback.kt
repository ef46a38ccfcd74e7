/*
 * Singleton analytics object named Feedback, with no members of its own.
 */
package io.alrelin.analytics.tracking

object Feedback : AnalyticsObject

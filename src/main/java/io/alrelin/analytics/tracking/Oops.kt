package io.alrelin.analytics.tracking

/**
 * Analytics object of the error dialog, used as the origin of what is opened from it.
 */
object Oops : AnalyticsObject

/*
 * Declares Welcome as a member-less singleton that implements AnalyticsObject.
 */
package io.alrelin.analytics.tracking

object Welcome : AnalyticsObject

/*
 * Nests the Account and OfflineLogin singletons inside the User singleton; all three implement
 * AnalyticsObject.
 */
package io.alrelin.analytics.tracking

object User : AnalyticsObject {
    object Account : AnalyticsObject
    object OfflineLogin : AnalyticsObject
}

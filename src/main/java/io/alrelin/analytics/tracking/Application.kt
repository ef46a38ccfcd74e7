/*
 * Declares a tree of singleton AnalyticsObject objects, each nested in its parent, such as
 * Certificate under Security under Application.
 */
package io.alrelin.analytics.tracking

object Application : AnalyticsObject {
    object About : AnalyticsObject

    object Security : AnalyticsObject {
        object Certificate : AnalyticsObject
    }

    object Theme : AnalyticsObject
    object Upgrade : AnalyticsObject
    object InternetConnexion : AnalyticsObject
}

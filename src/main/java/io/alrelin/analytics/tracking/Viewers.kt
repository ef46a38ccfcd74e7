/*
 * Groups singleton objects under Viewers; each implements AnalyticsObject, and Json nests its own
 * Import object.
 */
package io.alrelin.analytics.tracking

object Viewers {

    object Properties : AnalyticsObject

    object Text : AnalyticsObject

    object Diff: AnalyticsObject

    object Json: AnalyticsObject {
        /**
         * Referenced as Viewers.Json.Import, as it is distinct from the other objects directly
         * under Viewers.
         */
        object Import : AnalyticsObject
    }
    object Log: AnalyticsObject

    object ConsoleOutput: AnalyticsObject
}

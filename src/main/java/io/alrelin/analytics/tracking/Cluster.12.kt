package io.alrelin.analytics.tracking

class Cluster : AnalyticsObject {
    class Topics : AnalyticsObject {
        object Create : AnalyticsObject
        object Metadata : AnalyticsObject
        object Produce : AnalyticsObject
    }
}

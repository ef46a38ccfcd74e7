package io.alrelin.analytics.tracking

class Cluster : AnalyticsObject {
    class Streams : AnalyticsObject {
        object Topology : AnalyticsObject {
            object Import : AnalyticsObject
        }
    }

    object Topic : AnalyticsObject
}

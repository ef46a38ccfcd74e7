package io.alrelin.analytics.tracking

class Cluster : AnalyticsObject {

    class Consumer : AnalyticsObject {

        object Create : AnalyticsObject
        object Members : AnalyticsObject
        object Offsets : AnalyticsObject
    }
}

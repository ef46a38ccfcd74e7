package io.alrelin.analytics.tracking

object Cluster : AnalyticsObject {

    object Configuration : AnalyticsObject {

        object Dynamic : AnalyticsObject
        object Github : AnalyticsObject
        object Jumpstart : AnalyticsObject
    }

}

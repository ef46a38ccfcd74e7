package io.alrelin.analytics.tracking

// The nested Ksqldb objects take their name and all their actions from AnalyticsObject's defaults.
class Cluster : AnalyticsObject {

    class Ksqldb : AnalyticsObject {

        object Server : AnalyticsObject

        object Stream : AnalyticsObject

        object Type : AnalyticsObject
    }



}

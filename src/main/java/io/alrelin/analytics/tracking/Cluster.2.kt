package io.alrelin.analytics.tracking

class Cluster : AnalyticsObject {
    object Configuration : AnalyticsObject {

        object Connect : AnalyticsObject {

            object Connector : AnalyticsObject
        }
    }

    object Connection {

        object Connect : AnalyticsObject {

        }
    }
}

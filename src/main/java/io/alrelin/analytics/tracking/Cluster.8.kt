package io.alrelin.analytics.tracking

/**
 * Analytics object for clusters. The nested objects take all their actions
 * from the AnalyticsObject interface defaults.
 */
class Cluster : AnalyticsObject {

    class SchemaRegistry : AnalyticsObject {

        object Compatibility : AnalyticsObject {

            object Check : AnalyticsObject
        }

        object Generator : AnalyticsObject
    }
}

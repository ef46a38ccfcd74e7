package io.alrelin.analytics.tracking

// The nested analytics objects Overview, Refresh and SchemaRegistry take their
// analytics actions from the AnalyticsObject interface defaults.
class Cluster(val id: String): AnalyticsObject {

    object Overview: AnalyticsObject

    object Refresh: AnalyticsObject

    object SchemaRegistry: AnalyticsObject

}

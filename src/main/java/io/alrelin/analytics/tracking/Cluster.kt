package io.alrelin.analytics.tracking

// Declares the Cluster object and its nested Broker and Brokers objects, which take
// their analytics actions from the AnalyticsObject interface defaults.
object Cluster : AnalyticsObject {

    object Brokers : AnalyticsObject

    object Broker : AnalyticsObject
}

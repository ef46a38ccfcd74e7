package io.alrelin.analytics.tracking

// The nested Consumer class with its Topic object, and the Consumers, Jumpstart and Ksqldb
// objects. Their analytics actions come from the AnalyticsObject interface defaults.
class Cluster : AnalyticsObject {
    class Consumer : AnalyticsObject {
        object Topic : AnalyticsObject
    }
    object Consumers : AnalyticsObject
    object Jumpstart : AnalyticsObject
    object Ksqldb : AnalyticsObject
}

package io.alrelin.analytics.tracking

// The nested Topics.Produce objects File, Import and Template implement
// AnalyticsObject and take its default actions.
data class Cluster(val clusterId: String) : AnalyticsObject {
    object Topics : AnalyticsObject {
        object Produce : AnalyticsObject {
            object Import : AnalyticsObject
            object File : AnalyticsObject
            object Template : AnalyticsObject
        }
    }
}

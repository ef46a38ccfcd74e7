package io.alrelin.analytics.tracking

object Cluster : AnalyticsObject {

  object Topics : AnalyticsObject {

    object Remove : AnalyticsObject

    object View : AnalyticsObject

    // Only a namespace; tracking goes through its Configuration object.
    object SmartGroups {

      object Configuration : AnalyticsObject
    }
  }
}

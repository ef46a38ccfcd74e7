package io.alrelin.analytics.tracking

data class Cluster(val countKafkaConnect: Int): AnalyticsObject {

    data class SchemaRegistry(
        val enabledCompatibility: Boolean,
    ): AnalyticsObject {

        object Subject: AnalyticsObject {

            object Create: AnalyticsObject
            object Update: AnalyticsObject
        }

    }

}

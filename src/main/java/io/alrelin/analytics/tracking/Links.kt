/*
 * Declares stateless singleton markers implementing AnalyticsObject, grouped under nested objects;
 * each marker is told apart by identity alone, since none holds data.
 */
package io.alrelin.analytics.tracking

object Links {
    /**
     * Ungrouped markers sit directly under Links.
     */
    object Twitter : AnalyticsObject

    object Github : AnalyticsObject

    object Redhat: AnalyticsObject

    object ConfluentCloud : AnalyticsObject

    object NotificationsCta : AnalyticsObject

    /**
     * Nested names like Documentation may repeat across groups; callers must qualify them, such as
     * Alrelin.Documentation versus Ksqldb.Documentation.
     */
    object Alrelin {
        object Website : AnalyticsObject

        object Documentation : AnalyticsObject

        object Changelog : AnalyticsObject

        object Auth : AnalyticsObject

        object Account : AnalyticsObject

        object Support : AnalyticsObject

        object Kafkademy : AnalyticsObject

        object Upgrade : AnalyticsObject

        object GetStartedPlatform : AnalyticsObject
    }

    /**
     * Group objects like Connector don't implement AnalyticsObject, so only their nested members
     * fit where one is expected.
     */
    object Connector {
        object Help : AnalyticsObject

        object ConfluentHub : AnalyticsObject
    }

    object Ksqldb {

        object Server : AnalyticsObject

        object Documentation : AnalyticsObject

        object Topology : AnalyticsObject
    }

    object Streams {
        /**
         * Distinct from Ksqldb.Topology; the two singletons never compare equal.
         */
        object Topology : AnalyticsObject
    }
}

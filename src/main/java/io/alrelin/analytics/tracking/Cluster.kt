/*
 * Builds a tree of singleton objects rooted at Cluster, in which each node's full nested path,
 * such as Cluster.Topics.Produce.Import, is what tells it apart. None of these objects declares
 * members of its own, so any behaviour comes from AnalyticsObject. Four of them
 * (Configuration.Connection, Configuration.Ksqldb, Topics.Consume and Topics.SmartGroups) do not
 * implement that interface, so they cannot be used where an AnalyticsObject is expected. They
 * exist only to group their children.
 */
package io.alrelin.analytics.tracking

// Declares the Cluster object and its nested analytics objects, which take their analytics
// actions (and their name) from the AnalyticsObject interface defaults.
object Cluster : AnalyticsObject {

    /**
     * Nesting only scopes the name. Metadata and RollingRestart are not subtypes of Brokers and
     * share no state with it. Each is its own singleton, created on first access.
     */
    object Brokers : AnalyticsObject {

        object Metadata : AnalyticsObject

        object RollingRestart : AnalyticsObject {

            /**
             * This is a separate type from Cluster.Configuration and from the Configuration
             * objects under Ksqldb.Query, Partitions.Reassignments and SmartGroups, so references
             * must be fully qualified.
             */
            object Configuration : AnalyticsObject
        }
    }

    object Broker : AnalyticsObject

    object Configuration : AnalyticsObject {

        object Aiven : AnalyticsObject {

            object Console : AnalyticsObject
        }

        object Confluent : AnalyticsObject

        object Connect : AnalyticsObject {

            object Connector : AnalyticsObject
        }

        // Only a namespace; tracking goes through its nested objects.
        object Connection {

            /**
             * This is distinct from Cluster.Configuration.Connect and Cluster.Connect despite the
             * shared simple name. Importing one shadows the others in that file.
             */
            object Connect : AnalyticsObject

            object Kafka : AnalyticsObject

            object KsqlDB : AnalyticsObject

            object Metrics : AnalyticsObject

            object SchemaRegistry : AnalyticsObject

            object Ssh : AnalyticsObject

            object Zookeeper : AnalyticsObject
        }

        object Dynamic : AnalyticsObject
        object Github : AnalyticsObject

        object Jumpstart : AnalyticsObject {

            object Feedback : AnalyticsObject

            /**
             * Kafka and SchemaRegistry here are different singletons from the ones under
             * Connection, so the two paths are never interchangeable.
             */
            object Kafka : AnalyticsObject

            object SchemaRegistry : AnalyticsObject
        }

        // Only a namespace; tracking goes through its Server object.
        object Ksqldb {

            object Server : AnalyticsObject
        }

        object Plugin : AnalyticsObject

        object Redhat : AnalyticsObject
    }

    object Connect : AnalyticsObject {

        object Connector : AnalyticsObject {

            object Create : AnalyticsObject

            object Topics : AnalyticsObject
        }

        object Connectors : AnalyticsObject {

            object SourceOffsets : AnalyticsObject
        }
    }

    object Consumer : AnalyticsObject {

        /**
         * Like the other Create objects, under Connect.Connector, Topics and
         * SchemaRegistry.Subject, this one is identified by its enclosing path and not by its
         * simple name.
         */
        object Create : AnalyticsObject
        object Members : AnalyticsObject
        object Offsets : AnalyticsObject
        object Topic : AnalyticsObject
    }

    object Consumers : AnalyticsObject
    object Jumpstart : AnalyticsObject

    object Ksqldb : AnalyticsObject {

        object Query : AnalyticsObject {

            object Configuration : AnalyticsObject
        }

        object Script : AnalyticsObject

        object Server : AnalyticsObject

        object Stream : AnalyticsObject

        object Type : AnalyticsObject
    }

    object Overview: AnalyticsObject

    object Refresh: AnalyticsObject

    object SchemaRegistry : AnalyticsObject {

        object Compatibility : AnalyticsObject {

            object Check : AnalyticsObject
        }

        object Generator : AnalyticsObject

        object Subject: AnalyticsObject {

            object Create: AnalyticsObject
            object Update: AnalyticsObject
        }
    }

    object Security : AnalyticsObject {

        object Acl : AnalyticsObject {

            object Create : AnalyticsObject
        }
    }

    object Settings : AnalyticsObject

    object Streams : AnalyticsObject {

        object Reset : AnalyticsObject

        object Topology : AnalyticsObject {
            object Import : AnalyticsObject
        }
    }

    object Topic : AnalyticsObject {

        /**
         * Topic.Brokers and Topic.Consumers are separate from Cluster.Brokers and
         * Cluster.Consumers. Topic and Topics are also two unrelated objects.
         */
        object Brokers : AnalyticsObject

        object Consumers : AnalyticsObject

        object Partitions : AnalyticsObject {

            object Add : AnalyticsObject

            object Reassignments : AnalyticsObject {

                object Configuration : AnalyticsObject
            }
        }

        object ReplicaLeaderElection : AnalyticsObject
    }

    object Topics : AnalyticsObject {

        // Only a namespace; tracking goes through its Record object.
        object Consume {

            object Record : AnalyticsObject
        }

        object Create : AnalyticsObject
        object Metadata : AnalyticsObject

        object Produce : AnalyticsObject {
            /**
             * This Import is a different object from Streams.Topology.Import.
             */
            object Import : AnalyticsObject
            object File : AnalyticsObject
            object Template : AnalyticsObject
        }

        object Remove : AnalyticsObject

        object View : AnalyticsObject

        // Only a namespace; tracking goes through its Configuration object.
        object SmartGroups {

            object Configuration : AnalyticsObject
        }
    }
}

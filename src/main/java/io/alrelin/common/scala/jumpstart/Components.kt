package io.alrelin.common.scala.jumpstart

import io.alrelin.jumpstart.domain.Component

/** The ZooKeeper server a managed cluster's broker registers with. */
class Zookeeper : Component("Zookeeper")

/** The managed cluster's Kafka broker. */
class Kafka : Component("Kafka")

/** The managed cluster's schema registry, when the cluster runs one. */
class SchemaRegistry : Component("Schema Registry")

package io.alrelin.common.scala.jumpstart

/**
 * Kafka could not start because a broker with its id is already registered in ZooKeeper: another
 * broker (often another instance of the program) runs on the same data. Carries no data: two are
 * equal, so callers may match it with `NodeExists() -> ...`.
 */
class NodeExists : Exception("The Kafka broker is already registered in ZooKeeper") {
    /**
     * Any two are equal because the class holds no state; hashCode agrees by using the class name.
     */
    override fun equals(other: Any?): Boolean = other is NodeExists
    override fun hashCode(): Int = NodeExists::class.java.name.hashCode()
}

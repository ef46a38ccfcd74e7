package io.alrelin.jumpstart.domain

/**
 * One of the programs a managed (local) cluster runs: ZooKeeper, Kafka or the schema registry
 * (see io.alrelin.common.scala.jumpstart). Components carry no data: two instances of the same
 * kind are equal, so callers may match them with `Kafka() -> ...`. The text is the name shown to
 * the user.
 */
abstract class Component(private val displayName: String) {
    /**
     * Equality is by concrete class only; displayName plays no part.
     */
    override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

    /**
     * Same class, same hash, in line with equals.
     */
    override fun hashCode(): Int = javaClass.name.hashCode()

    override fun toString(): String = displayName
}

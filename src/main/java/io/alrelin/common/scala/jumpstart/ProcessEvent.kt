package io.alrelin.common.scala.jumpstart

/**
 * What a managed cluster's launch ([JumpstartJapi.launch]) reports, in order: JumpstartStarting,
 * the starting and running events of each component (io.alrelin.jumpstart.domain), JumpstartRunning;
 * then, once the stop is requested, JumpstartStopping, RegistryStopped (when it ran), KafkaStopped,
 * ZookeeperStopped and JumpstartStopped. The events below carry no data: two of the same kind are
 * equal, so callers may match them with `ProcessEvent.KafkaStopped() -> ...`.
 */
abstract class ProcessEvent {

    /** An event without data, equal to any other of its kind. */
    abstract class Marker : ProcessEvent() {
        /**
         * Compares runtime classes, not instanceof, so different kinds of event are never equal.
         */
        override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass
        /**
         * Equal markers share a class, so they share this hash.
         */
        override fun hashCode(): Int = javaClass.name.hashCode()
        /**
         * Prints, for example, KafkaStopped.
         */
        override fun toString(): String = javaClass.simpleName
    }

    class JumpstartStarting : Marker()
    class JumpstartStopping : Marker()
    class RegistryStopped : Marker()
    class KafkaStopped : Marker()
    class ZookeeperStopped : Marker()
    class JumpstartStopped : Marker()
}

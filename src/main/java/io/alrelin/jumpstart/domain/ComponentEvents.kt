package io.alrelin.jumpstart.domain

import io.alrelin.common.scala.jumpstart.ProcessEvent
import io.alrelin.primitives.types.Port
import zio.nio.file.Path

/*
 * The events of a managed cluster's launch that carry data; the others are in ProcessEvent.
 * In order: ZookeeperStarting, ZookeeperRunning, KafkaStarting, KafkaRunning, then, with a
 * schema registry, RegistryStarting and RegistryRunning, and last JumpstartRunning.
 */

/** ZooKeeper's process is started; its output goes to [logPath]. */
class ZookeeperStarting(private val logPath: Path) : ProcessEvent() {
    fun logPath(): Path = logPath
    /**
     * The events define no equals: two carrying the same data are still different events.
     */
    override fun toString(): String = "ZookeeperStarting($logPath)"
}

/** ZooKeeper answers on its port. */
class ZookeeperRunning(private val pid: Long) : ProcessEvent() {
    fun pid(): Long = pid
    override fun toString(): String = "ZookeeperRunning($pid)"
}

/** Kafka's process is started; its output goes to [logPath]. */
class KafkaStarting(private val logPath: Path) : ProcessEvent() {
    fun logPath(): Path = logPath
    override fun toString(): String = "KafkaStarting($logPath)"
}

/** The Kafka broker answers its clients. */
class KafkaRunning(private val pid: Long) : ProcessEvent() {
    fun pid(): Long = pid
    override fun toString(): String = "KafkaRunning($pid)"
}

/** The schema registry's process is started; its output goes to [logPath]. */
class RegistryStarting(private val logPath: Path) : ProcessEvent() {
    fun logPath(): Path = logPath
    override fun toString(): String = "RegistryStarting($logPath)"
}

/** The schema registry answers HTTP requests. */
class RegistryRunning(private val pid: Long) : ProcessEvent() {
    fun pid(): Long = pid
    override fun toString(): String = "RegistryRunning($pid)"
}

/** Every component runs; all listen on 127.0.0.1 at these ports (the registry's when it runs). */
class JumpstartRunning(
    private val kafkaPort: Port,
    private val zookeeperPort: Port,
    private val registryPort: scala.Option<Port>
) : ProcessEvent() {
    fun kafkaPort(): Port = kafkaPort
    fun zookeeperPort(): Port = zookeeperPort
    /**
     * None when the cluster runs without a schema registry.
     */
    fun registryPort(): scala.Option<Port> = registryPort
    /**
     * registryPort prints as a Scala Option: Some(...) or None.
     */
    override fun toString(): String = "JumpstartRunning(kafka=$kafkaPort, zookeeper=$zookeeperPort, registry=$registryPort)"
}

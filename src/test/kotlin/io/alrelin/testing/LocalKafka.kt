/*
 * On first use, starts one ZooKeeper and then one Kafka broker registered with it, both on
 * loopback port 0 so the system picks free ports, and publishes their bound addresses. A shutdown
 * hook stops them in reverse order and deletes their temp directory.
 */
package io.alrelin.testing

import kafka.server.KafkaConfig
import kafka.server.KafkaServer
import org.apache.kafka.common.network.ListenerName
import org.apache.kafka.common.utils.Time
import org.apache.zookeeper.server.NIOServerCnxnFactory
import org.apache.zookeeper.server.ZooKeeperServer
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.Properties

/**
 * One ZooKeeper and one Kafka broker, in this JVM, on loopback ports chosen by the system.
 * Shared by the tests of one run; stopped when the JVM ends.
 */
object LocalKafka {
    private val zookeeper: NIOServerCnxnFactory
    private val broker: KafkaServer
    val zookeeperConnect: String
    val bootstrapServers: String

    init {
        val dir = Files.createTempDirectory("alrelin-test-kafka").toFile()
        val zkServer = ZooKeeperServer(dir.resolve("zk"), dir.resolve("zk"), 500)
        // Port 0 binds a free port; at most 64 connections are accepted from one client address.
        zookeeper = NIOServerCnxnFactory().apply { configure(InetSocketAddress("127.0.0.1", 0), 64) }
        zookeeper.startup(zkServer)
        zookeeperConnect = "127.0.0.1:${zookeeper.localPort}"
        val props = Properties().apply {
            put("broker.id", "0")
            put("zookeeper.connect", zookeeperConnect)
            put("listeners", "PLAINTEXT://127.0.0.1:0")
            put("log.dirs", dir.resolve("kafka").path)
            // One broker can hold only one replica, so the internal topics need replication factor
            // 1.
            put("offsets.topic.replication.factor", "1")
            put("transaction.state.log.replication.factor", "1")
            put("transaction.state.log.min.isr", "1")
            put("group.initial.rebalance.delay.ms", "0")
        }
        broker = KafkaServer(KafkaConfig(props), Time.SYSTEM, scala.Option.empty(), false)
        broker.startup()
        // The listener asked for port 0, so the bound port is read back after startup.
        bootstrapServers = "127.0.0.1:${broker.boundPort(ListenerName.normalised("PLAINTEXT"))}"
        Runtime.getRuntime().addShutdownHook(Thread {
            broker.shutdown()
            zookeeper.shutdown()
            dir.deleteRecursively()
        })
    }
}

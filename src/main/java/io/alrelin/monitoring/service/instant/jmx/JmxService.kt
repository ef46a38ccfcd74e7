/*
 * Reads broker MBeans over JMX/RMI and keeps one JMXConnector per host in a concurrent map. Every
 * call goes through withConnection, which reuses the cached connector or opens one. On IOException
 * it drops that connector, so the next call reconnects. read is lenient: a missing MBean or
 * attribute, or a value of an unexpected type, becomes null or is skipped. readUrp, and therefore
 * check, use getAttribute directly and fail instead. close disconnects every cached host.
 */
package io.alrelin.monitoring.service.instant.jmx

import io.alrelin.monitoring.service.instant.BrokerMetricsSource
import io.alrelin.monitoring.service.instant.BrokerSample
import io.alrelin.monitoring.service.instant.KafkaBrokerMBeans
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import javax.management.AttributeNotFoundException
import javax.management.InstanceNotFoundException
import javax.management.MBeanServerConnection
import javax.management.ObjectName
import javax.management.remote.JMXConnector
import javax.management.remote.JMXConnectorFactory
import javax.management.remote.JMXServiceURL
import javax.rmi.ssl.SslRMIClientSocketFactory
import org.slf4j.LoggerFactory

/**
 * Reads the broker MBeans through the JDK's JMX client, over RMI at
 * service:jmx:rmi:///jndi/rmi://host:port/jmxrmi. One connection per broker is kept open between
 * readings and opened again after a failure. TLS stores come from the default SSL context.
 */
class JmxService(private val config: JmxConfig) : BrokerMetricsSource {
    private val logger = LoggerFactory.getLogger(javaClass)
    /**
     * Accessed from several reader threads at once, since MonitoringService reads all hosts
     * concurrently.
     */
    private val connectors = ConcurrentHashMap<String, JMXConnector>()

    /**
     * The as? casts turn a value of an unexpected type into null instead of failing the whole
     * reading.
     */
    override fun read(host: String): BrokerSample = withConnection(host) { c ->
        BrokerSample(
            startTime = (c.attribute(KafkaBrokerMBeans.RUNTIME, KafkaBrokerMBeans.START_TIME) as? Number)?.toLong(),
            inputArguments = (c.attribute(KafkaBrokerMBeans.RUNTIME, KafkaBrokerMBeans.INPUT_ARGUMENTS) as? Array<*>)
                ?.map { it.toString() },
            version = c.queryNames(ObjectName(KafkaBrokerMBeans.APP_INFO_PATTERN), null)
                .firstNotNullOfOrNull { c.attribute(it, KafkaBrokerMBeans.VERSION)?.toString() },
            urp = (c.attribute(KafkaBrokerMBeans.URP, KafkaBrokerMBeans.VALUE) as? Number)?.toInt(),
            bytesIn = (c.attribute(KafkaBrokerMBeans.BYTES_IN, KafkaBrokerMBeans.RATE) as? Number)?.toDouble(),
            bytesOut = (c.attribute(KafkaBrokerMBeans.BYTES_OUT, KafkaBrokerMBeans.RATE) as? Number)?.toDouble(),
            topicBytesIn = c.perTopicRates(KafkaBrokerMBeans.BYTES_IN),
            topicBytesOut = c.perTopicRates(KafkaBrokerMBeans.BYTES_OUT),
            topicMessagesIn = c.perTopicRates(KafkaBrokerMBeans.MESSAGES_IN),
        )
    }

    /**
     * Unlike read, a missing URP MBean throws InstanceNotFoundException here, and a non-numeric
     * value throws ClassCastException. This is what makes check a real test of a Kafka broker.
     */
    override fun readUrp(host: String): Int = withConnection(host) { c ->
        (c.getAttribute(ObjectName(KafkaBrokerMBeans.URP), KafkaBrokerMBeans.VALUE) as Number).toInt()
    }

    override fun check(host: String) {
        readUrp(host)
    }

    override fun address(host: String): String = baseUrl(config, host)

    override fun close() {
        // The keys are copied first because disconnect removes entries while they are iterated.
        connectors.keys.toList().forEach(::disconnect)
    }

    private fun <T> withConnection(host: String, block: (MBeanServerConnection) -> T): T {
        // A failure to connect propagates, and nothing is cached for the host.
        val connector = connectors[host] ?: connect(host)
        return try {
            block(connector.mBeanServerConnection)
        } catch (e: IOException) {
            // The connection broke (broker restarted, network): the next reading opens a new one.
            disconnect(host)
            throw e
        }
    }

    private fun connect(host: String): JMXConnector {
        val connector = JMXConnectorFactory.connect(JMXServiceURL(baseUrl(config, host)), environment())
        // If another thread cached a connector for the same host in the meantime, the replaced one
        // is closed, so only the last one stays cached.
        connectors.put(host, connector)?.let(::closeQuietly)
        return connector
    }

    private fun disconnect(host: String) {
        connectors.remove(host)?.let(::closeQuietly)
    }

    private fun closeQuietly(connector: JMXConnector) {
        try {
            connector.close()
        } catch (e: IOException) {
            logger.debug("Closing a JMX connection failed", e)
        }
    }

    private fun environment(): Map<String, Any> {
        val env = HashMap<String, Any>()
        when (val auth = config.auth()) {
            is JmxConfigAuth.JmxConfigAuthPassword -> env[JMXConnector.CREDENTIALS] = arrayOf(auth.username(), auth.password())
            is JmxConfigAuth.JmxConfigNoAuth -> {}
        }
        if (config.securedRegistry()) {
            // The RMI registry itself answers over TLS.
            env["com.sun.jndi.rmi.factory.socket"] = SslRMIClientSocketFactory()
        }
        return env
    }

    private fun MBeanServerConnection.attribute(name: String, attribute: String): Any? =
        attribute(ObjectName(name), attribute)

    /** Null when the broker has no such MBean or attribute (e.g. a metric not created yet). */
    private fun MBeanServerConnection.attribute(name: ObjectName, attribute: String): Any? =
        try {
            getAttribute(name, attribute)
        } catch (e: InstanceNotFoundException) {
            null
        } catch (e: AttributeNotFoundException) {
            null
        }

    private fun MBeanServerConnection.perTopicRates(metric: String): Map<String, Double> =
        queryNames(ObjectName(KafkaBrokerMBeans.perTopic(metric)), null)
            .mapNotNull { name ->
                val topic = name.getKeyProperty(KafkaBrokerMBeans.TOPIC)
                // MBeans without a topic key or without a numeric rate are skipped. For example,
                // ...BytesInPerSec,topic=orders maps to "orders".
                val rate = (attribute(name, KafkaBrokerMBeans.RATE) as? Number)?.toDouble()
                if (topic == null || rate == null) null else topic to rate
            }
            .toMap()

    companion object {
        /**
         * The JMX service URL of the broker at [host].
         */
        @JvmStatic
        fun baseUrl(config: JmxConfig, host: String): String = "service:jmx:rmi:///jndi/rmi://$host:${config.port()}/jmxrmi"
    }
}

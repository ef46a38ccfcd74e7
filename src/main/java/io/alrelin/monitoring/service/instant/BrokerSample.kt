package io.alrelin.monitoring.service.instant

/**
 * The metrics read on one broker; null where the broker does not expose the MBean.
 */
data class BrokerSample(
    val startTime: Long?,
    val inputArguments: List<String>?,
    val version: String?,
    val urp: Int?,
    val bytesIn: Double?,
    val bytesOut: Double?,
    val topicBytesIn: Map<String, Double>,
    val topicBytesOut: Map<String, Double>,
    val topicMessagesIn: Map<String, Double>,
)

/**
 * Reads the metrics of the brokers of one cluster, one broker at a time. Calls block; they may
 * keep a connection per broker open between calls, released by [close].
 */
interface BrokerMetricsSource : AutoCloseable {
    /** Every metric of [BrokerSample] on the broker at [host]. */
    fun read(host: String): BrokerSample

    /** The under-replicated partition count of the broker at [host]. */
    fun readUrp(host: String): Int

    /**
     * Fails unless the broker at [host] answers and exposes the Kafka broker MBeans.
     */
    fun check(host: String)

    /** Where the metrics of the broker at [host] are read, for messages. */
    fun address(host: String): String
}

/**
 * The broker MBeans read, by object name, and their attributes.
 */
internal object KafkaBrokerMBeans {
    /**
     * The JVM runtime MBean: StartTime is in epoch milliseconds, and InputArguments holds the
     * JVM's arguments.
     */
    const val RUNTIME = "java.lang:type=Runtime"
    const val START_TIME = "StartTime"
    const val INPUT_ARGUMENTS = "InputArguments"

    /** One MBean per broker id, e.g. kafka.server:type=app-info,id=1. */
    const val APP_INFO_PATTERN = "kafka.server:type=app-info,*"
    /**
     * Read from the first app-info MBean that has it.
     */
    const val VERSION = "version"

    /**
     * A gauge: Value is the broker's current count.
     */
    const val URP = "kafka.server:type=ReplicaManager,name=UnderReplicatedPartitions"
    const val VALUE = "Value"

    /**
     * Broker-wide meters; the same names with a topic key give the per-topic meters.
     */
    const val BYTES_IN = "kafka.server:type=BrokerTopicMetrics,name=BytesInPerSec"
    const val BYTES_OUT = "kafka.server:type=BrokerTopicMetrics,name=BytesOutPerSec"
    const val MESSAGES_IN = "kafka.server:type=BrokerTopicMetrics,name=MessagesInPerSec"
    const val RATE = "OneMinuteRate"
    /**
     * The key property naming the topic in per-topic MBean names, e.g. ...,topic=orders.
     */
    const val TOPIC = "topic"

    /** The per-topic MBeans of one of [BYTES_IN], [BYTES_OUT], [MESSAGES_IN]. */
    fun perTopic(metric: String): String = "$metric,$TOPIC=*"
}

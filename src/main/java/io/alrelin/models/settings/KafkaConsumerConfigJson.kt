/*
 * Wraps a KafkaConsumerConfig in JavaFX properties so its nine settings can be bound in the UI and
 * saved as JSON. Each property starts from the original, and updateModel replaces all of them from
 * a JsonObject. toJSON writes the same keys back, and raw() turns the current values into a new
 * KafkaConsumerConfig.
 */
package io.alrelin.models.settings

import io.alrelin.kafka.config.KafkaConsumerConfig
import io.alrelin.tornadofx.JsonModelWithOriginal
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.int
import tornadofx.setValue
import tornadofx.string

class KafkaConsumerConfigJson(val original: KafkaConsumerConfig = KafkaConsumerConfig()): JsonModelWithOriginal<KafkaConsumerConfig> {

    /**
     * Each pair exposes a property for binding and a plain var that reads and writes that same
     * property through tornadofx delegates, so a change through either one shows in both.
     */
    val requestTimeoutMsProperty = SimpleIntegerProperty(original.requestTimeoutMs)
    var requestTimeoutMs by requestTimeoutMsProperty

    val clientDnsLookupProperty = SimpleStringProperty(original.clientDnsLookup)
    var clientDnsLookup by clientDnsLookupProperty

    val fetchMaxBytesProperty = SimpleIntegerProperty(original.fetchMaxBytes)
    var fetchMaxBytes by fetchMaxBytesProperty

    val isolationLevelProperty = SimpleStringProperty(original.isolationLevel)
    var isolationLevel by isolationLevelProperty

    val maxPartitionFetchBytesProperty = SimpleIntegerProperty(original.maxPartitionFetchBytes)
    var maxPartitionFetchBytes by maxPartitionFetchBytesProperty

    val maxPollRecordsProperty = SimpleIntegerProperty(original.maxPollRecords)
    var maxPollRecords by maxPollRecordsProperty

    val pollMsProperty = SimpleIntegerProperty(original.pollMs)
    var pollMs by pollMsProperty

    val fetchMaxWaitMsProperty = SimpleIntegerProperty(original.fetchMaxWaitMs)
    var fetchMaxWaitMs by fetchMaxWaitMsProperty

    val uiMaxSizeProperty = SimpleIntegerProperty(original.uiMaxSize)
    var uiMaxSize by uiMaxSizeProperty

    /**
     * Keys absent from the JSON get fixed defaults, not the original's values. For example, a
     * missing fetchMaxBytes becomes 10*1024*1024 = 10485760 and a missing maxPartitionFetchBytes
     * becomes 1024*1024 = 1048576.
     */
    override fun updateModel(json: JsonObject) {
        with(json) {
            requestTimeoutMs = int("requestTimeoutMs") ?: 30000
            clientDnsLookup = string("clientDnsLookup") ?: "use_all_dns_ips"
            fetchMaxBytes = int("fetchMaxBytes") ?: 10*1024*1024
            isolationLevel = string("isolationLevel") ?: "read_committed"
            maxPartitionFetchBytes = int("maxPartitionFetchBytes") ?: 1024*1024
            maxPollRecords = int("maxPollRecords") ?: 1000
            pollMs = int("pollMs") ?: 500
            fetchMaxWaitMs = int("fetchMaxWaitMs") ?: 500
            uiMaxSize = int("uiMaxSize") ?: 500
        }
    }

    /**
     * Each field is written under the key updateModel reads, so passing this output back to
     * updateModel restores all nine values unchanged.
     */
    override fun toJSON(json: JsonBuilder) {
        json.add("requestTimeoutMs", requestTimeoutMs)
        json.add("clientDnsLookup", clientDnsLookup)
        json.add("fetchMaxBytes", fetchMaxBytes)
        json.add("isolationLevel", isolationLevel)
        json.add("maxPartitionFetchBytes", maxPartitionFetchBytes)
        json.add("maxPollRecords", maxPollRecords)
        json.add("pollMs", pollMs)
        json.add("fetchMaxWaitMs", fetchMaxWaitMs)
        json.add("uiMaxSize", uiMaxSize)
    }

    /**
     * The arguments are positional, and their order differs from the field order above, so any new
     * or moved argument must line up with KafkaConsumerConfig's parameter order.
     */
    override fun raw() = KafkaConsumerConfig(
            requestTimeoutMs,
            clientDnsLookup,
            isolationLevel,
            maxPollRecords,
            fetchMaxBytes,
            maxPartitionFetchBytes,
            pollMs,
            fetchMaxWaitMs,
            uiMaxSize
    )

    /**
     * Equality and hashing both delegate to the interface's rawEquals and rawHashCode, so changing
     * one override without the other would break hash-based collections.
     */
    override fun equals(other: Any?) = rawEquals(other)
    override fun hashCode() = rawHashCode()
}

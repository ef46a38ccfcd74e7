/*
 * Converts Kafka admin-client objects into the app's own model types (toTornado) and converts a
 * few of those types back (toKafka). Each collection overload maps its items through the matching
 * single-item converter, so nested results such as group members or config synonyms are built
 * bottom-up. TopicDescription conversion also needs a TopicRepository, which supplies observable
 * last-write values for the topic and for each partition.
 */
package io.alrelin.models

import io.alrelin.common.asNullable
import io.alrelin.controllers.TopicRepository
import io.alrelin.kafka.models.ConsumerGroup
import io.alrelin.kafka.models.KTopic
import io.alrelin.repository.models.KPartition
import io.alrelin.repository.models.KTopicPartition
import io.alrelin.repository.models.PartitionLastWrite
import javafx.beans.value.ObservableValue
import org.apache.kafka.clients.admin.ConsumerGroupListing
import org.apache.kafka.clients.admin.LogDirDescription

/**
 * A missing rack becomes an empty string, and every converted node gets false for the last flag.
 */
fun org.apache.kafka.common.Node.toTornado() = Node(id(), host(), port(), rack() ?: "", false)

fun org.apache.kafka.clients.admin.Config.toTornado() = Config(entries().toTornado())

fun org.apache.kafka.clients.admin.ConfigEntry.toTornado() = ConfigEntry(name(), value()).also {
    it.source = source().toTornado()
    it.sensitive = isSensitive
    it.readonly = isReadOnly
    it.synonyms = synonyms().toTornado()
}

/**
 * Works only while the enum constant names match Kafka's toString output; an unknown name makes
 * valueOf throw IllegalArgumentException.
 */
fun org.apache.kafka.clients.admin.ConfigEntry.ConfigSource.toTornado() = ConfigSource.valueOf(toString())

fun org.apache.kafka.clients.admin.ConfigEntry.ConfigSynonym.toTornado() = ConfigSynonym(name(), value(), source().toTornado())

fun ConsumerGroupListing.toTornado() = ConsumerGroup(groupId(), isSimpleConsumerGroup())

fun org.apache.kafka.clients.admin.ConsumerGroupDescription.toTornado() = ConsumerGroupDescription(
    groupId(),
    isSimpleConsumerGroup(),
    members().toTornado(),
    partitionAssignor(),
    state().toTornado(),
    coordinator().toTornado()
).let {
    // Members are built before their group exists, so each one is linked back to the finished
    // group afterwards.
    it.members.forEach{m -> m.consumerGroup = it}
    it
}

fun org.apache.kafka.common.ConsumerGroupState.toTornado() = ConsumerGroupState.valueOf(toString())

fun org.apache.kafka.clients.admin.MemberDescription.toTornado() = MemberDescription(
    consumerId(),
    groupInstanceId().asNullable(),
    clientId(),
    host(),
    assignment().toTornado()
)

fun org.apache.kafka.clients.admin.MemberAssignment.toTornado() = MemberAssignment(topicPartitions().toTornado())

fun org.apache.kafka.common.TopicPartition.toTornado() = TopicPartition(topic(), partition())

/**
 * The leader is null when the partition has no leader, so only that node is converted with a safe
 * call.
 */
fun org.apache.kafka.common.TopicPartitionInfo.toTornado(lastWriteProperty: ObservableValue<PartitionLastWrite>) = TopicPartitionInfo(
    lastWriteProperty,
    partition(),
    leader()?.toTornado(),
    replicas().toTornado(),
    isr().toTornado()
)

fun org.apache.kafka.clients.admin.TopicDescription.toTornado(repository: TopicRepository): TopicDescription {
    val topic = KTopic(name())
    return TopicDescription(
        topic.let(repository::topicLastWriteProperty),
        name(),
        isInternal(),
        partitions().map {
            // Each partition's last-write value is looked up by its own topic-partition key, for
            // example topic KTopic("orders") with partition 2.
            KTopicPartition(topic, KPartition(it.partition())).let(repository::partitionLastWriteProperty).let(it::toTornado)
        }
    )
}

fun org.apache.kafka.clients.admin.ReplicaInfo.toTornado() = ReplicaInfo(
    size(),
    offsetLag(),
    isFuture
)

/**
 * Only the error's class name is kept, and it is null when the log dir reported no error.
 */
fun LogDirDescription.toTornado() = LogDirInfo(replicaInfos().mapKeys { it.key.toTornado() }.mapValues { it.value.toTornado() }, error()?.javaClass?.name)

fun Collection<org.apache.kafka.common.Node>.toTornado() = map(org.apache.kafka.common.Node::toTornado)

/**
 * These overloads all erase to the same JVM signature, so each one needs its own JVM name.
 */
@JvmName("toTornado3")
fun Collection<org.apache.kafka.clients.admin.ConfigEntry>.toTornado() = map(org.apache.kafka.clients.admin.ConfigEntry::toTornado)

@JvmName("toTornado4")
fun Collection<org.apache.kafka.clients.admin.ConfigEntry.ConfigSynonym>.toTornado() = map(org.apache.kafka.clients.admin.ConfigEntry.ConfigSynonym::toTornado)

@JvmName("toTornado5")
fun Collection<ConsumerGroupListing>.toTornado() = map(ConsumerGroupListing::toTornado)

@JvmName("toTornado6")
fun Collection<org.apache.kafka.clients.admin.MemberDescription>.toTornado() = map(org.apache.kafka.clients.admin.MemberDescription::toTornado)

@JvmName("toTornado7")
fun Collection<org.apache.kafka.common.TopicPartition>.toTornado() = map(org.apache.kafka.common.TopicPartition::toTornado)

@JvmName("toTornado8")
fun Map<String, LogDirDescription>.toTornado() = mapValues { it.value.toTornado() }

// Tornado -> Kafka
fun TopicPartition.toKafka() = org.apache.kafka.common.TopicPartition(this.topic, this.partition)
/**
 * A rack that toTornado turned into an empty string stays empty here rather than going back to
 * null.
 */
fun Node.toKafka() = org.apache.kafka.common.Node(id, host, port, rack)
/**
 * Only the keys are converted; the integer lists stay the same.
 */
fun Map<TopicPartition, List<Int>>.toKafka() = this.mapKeys { it.key.toKafka() }

/**
 * Only name and value are sent back, so source, sensitivity, read-only state and synonyms are
 * dropped.
 */
fun Config.toKafka() = org.apache.kafka.clients.admin.Config(entries.map { org.apache.kafka.clients.admin.ConfigEntry(it.name, it.value) })

/*
 * Plans where the replicas of one topic's partitions should go, and converts such plans to and
 * from the JSON layout of kafka-reassign-partitions. planAssignment turns a broker list, a
 * strategy and a replication factor into a map from partition to an ordered replica list, chosen
 * deterministically from sorted ids. reassignmentJson writes a list of partition and replica
 * pairs, so a plan map goes through toList() before it is written. parseReassignmentJson reads
 * such a document back and checks it against one topic name. The functions keep no state between
 * calls.
 */
package io.alrelin.client

import io.alrelin.models.Node
import io.alrelin.models.TopicDescription
import io.alrelin.models.TopicPartition
import io.alrelin.reassignment.ReassignStrategy
import java.io.StringReader
import javax.json.Json
import javax.json.JsonNumber
import javax.json.JsonObject
import javax.json.JsonString

/**
 * The replicas of each partition of the topic placed on the brokers by the strategy. The first
 * replica of each list is the preferred leader. sizes holds the size of each partition (by
 * number) for SIZE_OPTIMIZED.
 */
internal fun planAssignment(
    strategy: ReassignStrategy,
    brokers: List<Node>,
    topic: TopicDescription,
    replicationFactor: Int,
    sizes: Map<Int, Long> = emptyMap()
): Map<TopicPartition, List<Int>> {
    // Distinct sorted ids, so a broker listed twice counts once in the size check below; brokers
    // 3, 1, 3 give the pool [1, 3].
    val pool = brokers.map { it.id }.distinct().sorted()
    require(replicationFactor >= 1) { "The replication factor must be at least 1" }
    // Every strategy below needs replicationFactor distinct brokers, and the !! in the LESS_MOVES
    // and SIZE_OPTIMIZED loops depends on this check holding.
    require(pool.size >= replicationFactor) {
        "The replication factor ($replicationFactor) is larger than the number of brokers selected (${pool.size})"
    }
    // A topic with no partition list gives an empty plan; sorting by number keeps the round-robin
    // offsets tied to partition numbers.
    val partitions = topic.partitions.orEmpty().sortedBy { it.partition }
    val plan: List<Pair<Int, List<Int>>> = when (strategy) {
        // Replica i of partition p goes to pool[(p + i) % pool.size]: with pool [1, 2, 3] and
        // factor 2, partition 0 gets [1, 2] and partition 2 gets [3, 1], so the preferred leader
        // rotates.
        ReassignStrategy.ROUND_ROBIN -> partitions.map { p ->
            p.partition to (0 until replicationFactor).map { pool[(p.partition + it) % pool.size] }
        }
        ReassignStrategy.LESS_MOVES -> {
            // Replicas already on a broker of the pool stay; the missing ones go to the brokers
            // holding the fewest replicas so far
            val load = pool.associateWith { 0 }.toMutableMap()
            // Current replicas keep their order, lose any broker outside the pool and any repeat,
            // and are cut to the replication factor.
            val kept = partitions.associate { p ->
                p.partition to p.replicas.map { it.id }.filter { it in load }.distinct().take(replicationFactor)
            }
            // Loads count the kept replicas of every partition before any missing replica is
            // placed, so the fill sees the whole topic.
            kept.values.flatten().forEach { load.merge(it, 1, Int::plus) }
            partitions.map { p ->
                val replicas = kept.getValue(p.partition).toMutableList()
                while (replicas.size < replicationFactor) {
                    // Least-loaded broker not already in this partition, lowest id on ties: loads
                    // {1: 2, 2: 1, 3: 1} with replicas [1] pick 2.
                    val next = load.entries.filter { it.key !in replicas }.minWithOrNull(compareBy({ it.value }, { it.key }))!!.key
                    replicas += next
                    // Counting the new replica now makes the next pick, in this partition or a
                    // later one, see it.
                    load.merge(next, 1, Int::plus)
                }
                p.partition to replicas.toList()
            }
        }
        ReassignStrategy.SIZE_OPTIMIZED -> {
            // Biggest partitions first, each replica on the broker holding the fewest bytes
            val bytes = pool.associateWith { 0L }.toMutableMap()
            val count = pool.associateWith { 0 }.toMutableMap()
            // Largest partitions are placed first and an unknown size counts as 0; the result is
            // sorted back by partition number.
            partitions.sortedByDescending { sizes[it.partition] ?: 0L }.map { p ->
                val replicas = mutableListOf<Int>()
                repeat(replicationFactor) {
                    // Ordered by bytes, then replica count, then id; the count spreads zero-size
                    // partitions. With brokers 1 and 2, factor 1 and sizes 10 and 5, the first
                    // partition goes to 1 and the second to 2.
                    val next = bytes.entries.filter { it.key !in replicas }.minWithOrNull(compareBy({ it.value }, { count.getValue(it.key) }, { it.key }))!!.key
                    replicas += next
                    // Each broker holding a replica is charged the full partition size.
                    bytes.merge(next, sizes[p.partition] ?: 0L, Long::plus)
                    count.merge(next, 1, Int::plus)
                }
                p.partition to replicas.toList()
            }.sortedBy { it.first }
        }
        // Brokers are grouped by rack, racks sorted by name and ids sorted within each rack;
        // brokers without a rack share one group.
        ReassignStrategy.BEST_DIVERSITY -> {
            // Brokers ordered so that consecutive ones are on different racks as long as possible
            val byRack = brokers.distinctBy { it.id }.groupBy { it.rack.orEmpty() }.toSortedMap()
                .mapValues { (_, nodes) -> nodes.map { it.id }.sorted().toMutableList() }
            val interleaved = mutableListOf<Int>()
            // Takes one broker from each rack that still has one, per round: racks a [1, 2] and b
            // [3] give [1, 3, 2].
            while (byRack.values.any { it.isNotEmpty() }) {
                byRack.values.filter { it.isNotEmpty() }.forEach { interleaved += it.removeAt(0) }
            }
            // Round robin over the interleaved list: with [1, 3, 2] and factor 2, partition 0 gets
            // [1, 3] and partition 1 gets [3, 2].
            partitions.map { p ->
                p.partition to (0 until replicationFactor).map { interleaved[(p.partition + it) % interleaved.size] }
            }
        }
    }
    // Every key carries the topic's own name.
    return plan.associate { (partition, replicas) -> TopicPartition(topic.name, partition) to replicas }
}

/** The assignment in the JSON format of kafka-reassign-partitions. */
internal fun reassignmentJson(assignment: List<Pair<TopicPartition, List<Int>>>): String {
    val partitions = Json.createArrayBuilder()
    // Sorting by topic then partition makes the output independent of input order; replica order
    // is kept, so the first stays the preferred leader.
    assignment.sortedWith(compareBy({ it.first.topic }, { it.first.partition })).forEach { (tp, replicas) ->
        val replicasJson = Json.createArrayBuilder()
        replicas.forEach { replicasJson.add(it) }
        partitions.add(
            Json.createObjectBuilder()
                .add("topic", tp.topic)
                .add("partition", tp.partition)
                .add("replicas", replicasJson)
        )
    }
    // Writes version 1, the only version parseReassignmentJson accepts.
    return Json.createObjectBuilder()
        .add("version", 1)
        .add("partitions", partitions)
        .build()
        .toString()
}

/**
 * Reads a kafka-reassign-partitions JSON file of the topic. Throws IllegalArgumentException when
 * the file is not of that format, names another topic, repeats a partition, or gives a partition
 * no replica or the same replica twice.
 */
internal fun parseReassignmentJson(topicName: String, json: String): List<Pair<TopicPartition, List<Int>>> {
    // Any reader failure, including a top-level array, is rethrown as IllegalArgumentException.
    val root: JsonObject = try {
        Json.createReader(StringReader(json)).use { it.readObject() }
    } catch (e: Exception) {
        throw IllegalArgumentException("The file is not a JSON object: ${e.message}", e)
    }
    // A missing version, or one that is not a number, reads as null and is accepted.
    val version = (root["version"] as? JsonNumber)?.intValue()
    require(version == null || version == 1) { "Unsupported reassignment version $version (only 1 is known)" }
    val partitions = root["partitions"] as? javax.json.JsonArray
        ?: throw IllegalArgumentException("The JSON has no \"partitions\" array")
    val seen = mutableSetOf<Int>()
    return partitions.mapIndexed { index, value ->
        val entry = value as? JsonObject ?: throw IllegalArgumentException("Entry $index of \"partitions\" is not an object")
        val topic = (entry["topic"] as? JsonString)?.string
            ?: throw IllegalArgumentException("Entry $index has no topic")
        require(topic == topicName) { "Entry $index is for topic $topic, not $topicName" }
        // intValueExact throws ArithmeticException for a fraction such as 1.5 or a number beyond
        // Int.
        val partition = (entry["partition"] as? JsonNumber)?.intValueExact()
            ?: throw IllegalArgumentException("Entry $index has no partition number")
        require(partition >= 0) { "Entry $index has a negative partition number" }
        // add returns false for a partition already seen, which fails the check.
        require(seen.add(partition)) { "Partition $partition appears more than once" }
        val replicasJson = entry["replicas"] as? javax.json.JsonArray
            ?: throw IllegalArgumentException("Partition $partition has no replicas array")
        val replicas = replicasJson.map {
            (it as? JsonNumber)?.intValueExact() ?: throw IllegalArgumentException("Partition $partition has a replica that is not a broker id")
        }
        require(replicas.isNotEmpty()) { "Partition $partition has no replica" }
        // Equal sizes before and after distinct mean no broker repeats: [1, 2, 1] fails.
        require(replicas.distinct().size == replicas.size) { "Partition $partition lists a broker twice" }
        TopicPartition(topic, partition) to replicas
    }
}

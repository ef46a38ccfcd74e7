package io.alrelin.streams

/**
 * The text a Kafka Streams application gives for `topology.describe()`, read into its
 * sub-topologies, their sources, processors and sinks, and the stores the processors use:
 *
 * ```
 * Topologies:
 *    Sub-topology: 0
 *     Source: KSTREAM-SOURCE-0000000000 (topics: [input])
 *       --> KSTREAM-AGGREGATE-0000000001
 *     Processor: KSTREAM-AGGREGATE-0000000001 (stores: [counts])
 *       --> KSTREAM-SINK-0000000002
 *       <-- KSTREAM-SOURCE-0000000000
 *     Sink: KSTREAM-SINK-0000000002 (topic: output)
 *       <-- KSTREAM-AGGREGATE-0000000001
 *   Sub-topology: 1 for global store (will not generate tasks)
 *     ...
 * ```
 * Lines that fit none of these shapes are skipped, so any text can be read (a text with no
 * "Sub-topology:" line gives no sub-topologies).
 */
object StreamsTopology {

    data class Topic(val value: String)

    data class Store(val value: String)

    data class Source(val name: String, val topics: List<Topic>, val topicPattern: String?)

    data class Processor(val name: String, val stores: List<Store>)

    /** The topic is null when the sink picks it per record (topic extractor). */
    data class Sink(val name: String, val topic: Topic?)

    data class SubTopology(
        val id: Int,
        val global: Boolean,
        val sources: List<Source>,
        val processors: List<Processor>,
        val sinks: List<Sink>
    ) {
        fun sourceTopics(): List<Topic> = sources.flatMap { it.topics }.distinct()
        fun sinkTopics(): List<Topic> = sinks.mapNotNull { it.topic }.distinct()
    }

    class Topology(val rawTopology: String) {
        /**
         * Parsed once, when the object is built. A later read gives the same list without parsing
         * again.
         */
        val subTopologies: List<SubTopology> = parse(rawTopology)
    }

    /**
     * Group 2 holds whatever follows the id, such as " for global store (will not generate
     * tasks)". That text marks the sub-topology as global.
     */
    private val subTopologyLine = Regex("""^\s*Sub-topology:\s*(\d+)(.*)$""")
    /**
     * Group 2 tells a topic list from a pattern. The greedy group 3 runs to the last ')', so a
     * pattern that holds parentheses stays whole.
     */
    private val sourceLine = Regex("""^\s*Source:\s*(\S+)\s*\((topics|topicPattern):\s*(.*)\)\s*$""")
    /**
     * Stores are read between the brackets, so "(stores: [])" gives an empty list.
     */
    private val processorLine = Regex("""^\s*Processor:\s*(\S+)\s*\(stores:\s*\[(.*)]\)\s*$""")
    /**
     * A sink names either a fixed topic or an extractor class. Only the fixed topic becomes a
     * Topic.
     */
    private val sinkLine = Regex("""^\s*Sink:\s*(\S+)\s*\((topic|extractor class):\s*(.*)\)\s*$""")

    private class Builder(val id: Int, val global: Boolean) {
        val sources = mutableListOf<Source>()
        val processors = mutableListOf<Processor>()
        val sinks = mutableListOf<Sink>()
        // The lists are copied, so the built SubTopology does not change when the builder does.
        fun build() = SubTopology(id, global, sources.toList(), processors.toList(), sinks.toList())
    }

    private fun parse(raw: String): List<SubTopology> {
        val result = mutableListOf<SubTopology>()
        var current: Builder? = null
        raw.lineSequence().forEach { line ->
            subTopologyLine.find(line)?.let { m ->
                current?.let { result += it.build() }
                // The open sub-topology was emitted just above, so entries never carry over to the
                // next header.
                current = Builder(m.groupValues[1].toInt(), m.groupValues[2].contains("global store"))
                // A header line is never tested against the entry patterns.
                return@forEach
            }
            // Lines before the first header, such as "Topologies:", are dropped.
            val builder = current ?: return@forEach
            sourceLine.find(line)?.let { m ->
                val value = m.groupValues[3].trim()
                // For example, "(topics: [a, b])" gives the topics a and b. A topicPattern source
                // keeps no topics, only the pattern text.
                builder.sources += if (m.groupValues[2] == "topics") {
                    Source(m.groupValues[1], list(value.removePrefix("[").removeSuffix("]")).map(::Topic), null)
                } else {
                    Source(m.groupValues[1], emptyList(), value)
                }
                return@forEach
            }
            processorLine.find(line)?.let { m ->
                builder.processors += Processor(m.groupValues[1], list(m.groupValues[2]).map(::Store))
                return@forEach
            }
            // Arrow lines ("-->" and "<--") match no pattern, so the links between nodes are not
            // kept.
            sinkLine.find(line)?.let { m ->
                val topic = if (m.groupValues[2] == "topic") Topic(m.groupValues[3].trim()) else null
                builder.sinks += Sink(m.groupValues[1], topic)
            }
        }
        // The last sub-topology has no header after it to close it, so it is emitted here.
        current?.let { result += it.build() }
        return result
    }

    /**
     * Blank parts are dropped, so "" or ", ," gives an empty list rather than empty names.
     */
    private fun list(value: String): List<String> =
        value.split(",").map { it.trim() }.filter { it.isNotEmpty() }
}

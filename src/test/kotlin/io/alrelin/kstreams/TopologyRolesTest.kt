/*
 * Parses one fixed topology description and checks both the parsed shape and the roles an instance
 * built from it gives each topic and store. The parsed topology gives sub-topology ids, which
 * sub-topology is global, pattern sources and sinks without a fixed topic. An instance made from a
 * static configuration over the same text then sorts topics into sources, intermediate, internal
 * and sinks. It also lists the state stores as local or global.
 */
package io.alrelin.kstreams

import io.alrelin.kstreams.config.models.KafkaStreamsConfiguration
import io.alrelin.kstreams.config.models.KafkaStreamsTopologyConfiguration
import io.alrelin.kstreams.live.KafkaStreamsInstance
import io.alrelin.kstreams.live.KafkaStreamsInstanceState
import io.alrelin.streams.StreamsTopology
import org.junit.jupiter.api.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class TopologyRolesTest {
    /**
     * Three sub-topologies: 0 reads in-a and in-b and writes mid and agg-repartition; 1 reads
     * those two back, adds a pattern source, and writes out, an extractor-routed sink and in-b
     * again; 2 is the global one over ref.
     */
    private val text = """
        Topologies:
           Sub-topology: 0
            Source: S0 (topics: [in-a, in-b])
              --> P0
            Processor: P0 (stores: [s1])
              --> K0, K1
              <-- S0
            Sink: K0 (topic: mid)
              <-- P0
            Sink: K1 (topic: agg-repartition)
              <-- P0
          Sub-topology: 1
            Source: S1 (topics: [mid, agg-repartition])
              --> K2, K3, K4
            Source: S3 (topicPattern: logs-.*)
              --> K2
            Sink: K2 (topic: out)
              <-- S1, S3
            Sink: K3 (extractor class: com.example.Router@1a2b)
              <-- S1
            Sink: K4 (topic: in-b)
              <-- S1
          Sub-topology: 2 for global store (will not generate tasks)
            Source: S2 (topics: [ref])
              --> P2
            Processor: P2 (stores: [global-ref])
              <-- S2
    """.trimIndent()

    @Test
    fun `a topology's topics get their roles - input, intermediate, internal, output, and read-back inputs as both`() {
        val topology = StreamsTopology.Topology(text)
        assertEquals(listOf(0, 1, 2), topology.subTopologies.map { it.id })
        // Only the sub-topology whose header says "for global store" is expected to parse as
        // global.
        assertEquals(listOf(false, false, true), topology.subTopologies.map { it.global })
        assertEquals("logs-.*", topology.subTopologies[1].sources[1].topicPattern)
        // K3 names an extractor class instead of a topic, so it is expected to have no topic.
        assertNull(topology.subTopologies[1].sinks[1].topic)

        val instance = KafkaStreamsInstance(KafkaStreamsConfiguration("app", KafkaStreamsTopologyConfiguration.Static(text)), KafkaStreamsInstanceState.createFromStatic(topology))
        // in-b is read by S0 and written by K4, so it counts as both a source and a sink. ref
        // comes only from the global sub-topology's source.
        assertEquals(setOf("in-a", "in-b", "ref"), instance.onlySources.map { it.value }.toSet())
        // mid is written by K0 and read by S1. agg-repartition is also written and read back, yet
        // it is expected only among the internals, never the intermediates.
        assertEquals(setOf("mid"), instance.intermediate.map { it.value }.toSet())
        assertEquals(setOf("agg-repartition"), instance.internals.map { it.value }.toSet())
        assertEquals(setOf("out", "in-b"), instance.onlySinks.map { it.value }.toSet())
        // global-ref belongs to the global sub-topology's processor and s1 to P0; the expected
        // list is sorted before the instance's store list is compared with it.
        assertEquals(listOf(KafkaStreamsStore("global-ref", StateStoreType.GLOBAL), KafkaStreamsStore("s1", StateStoreType.LOCAL)).sorted(), instance.stores)
    }
}

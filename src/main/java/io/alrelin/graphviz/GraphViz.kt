package io.alrelin.graphviz

import io.alrelin.om

/**
 * A small directed graph model and its two renderings: the nodes/edges JSON that the vis.js page
 * (graphviz.html) draws through setTheData, and Graphviz DOT text.
 */
object GraphViz {

    /** An edge to the node named [target], labelled with the operation it stands for. */
    data class Edge(val target: String, val operation: String)

    /** A named node carrying a payload; its edge list is filled in place. */
    data class Node<T>(val name: String, val payload: T, val edges: MutableList<Edge>) {
        fun addEdge(edge: Edge): Node<T> {
            edges.add(edge)
            return this
        }
    }

    /** Nodes keyed by name; adding a node with an existing name replaces it. */
    data class Graph<T>(val nodes: Map<String, Node<T>>) {
        fun addNode(node: Node<T>): Graph<T> = Graph(nodes + (node.name to node))

        companion object {
            fun <T> empty(): Graph<T> = Graph(emptyMap())
        }
    }

    data class VisHighlight(val background: String)

    data class VisColor(val background: String, val highlight: VisHighlight)

    data class VisNode(val id: String, val label: String, val shape: String, val color: VisColor, val group: String)

    data class VisEdgeColor(val color: String)

    data class VisEdge(
        val from: String,
        val to: String,
        val color: VisEdgeColor,
        val arrows: String,
        val dashes: Boolean,
        val label: String
    )

    data class VisGraph(val nodes: List<VisNode>, val edges: List<VisEdge>) {
        fun addNode(node: VisNode): VisGraph = copy(nodes = nodes + node)
        fun addEdge(edge: VisEdge): VisGraph = copy(edges = edges + edge)

        companion object {
            val empty = VisGraph(emptyList(), emptyList())
        }
    }

    /**
     * The nodes and the edges as two JSON arrays, ready to be spliced into `setTheData(nodes, edges)`.
     */
    fun toVisJsonForWebView(graph: VisGraph): Pair<String, String> =
        om.writeValueAsString(graph.nodes) to om.writeValueAsString(graph.edges)

    /**
     * The graph as Graphviz DOT text: one box per node, one labelled arrow per edge.
     */
    fun <T> toDot(graph: Graph<T>, name: String = "G"): String = buildString {
        append("digraph ").append(quote(name)).append(" {\n")
        append("  rankdir=LR;\n")
        append("  node [shape=box];\n")
        graph.nodes.values.forEach { node ->
            append("  ").append(quote(node.name)).append(" [label=").append(quote("${node.payload} ${node.name}")).append("];\n")
        }
        graph.nodes.values.forEach { node ->
            node.edges.forEach { edge ->
                append("  ").append(quote(node.name)).append(" -> ").append(quote(edge.target))
                    .append(" [label=").append(quote(edge.operation)).append("];\n")
            }
        }
        append("}\n")
    }

    private fun quote(s: String): String = "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
}

package io.alrelin.graphviz

import io.alrelin.om

/**
 * A small directed graph, and its conversion to the node and edge lists that vis.js draws in a
 * WebView.
 */
object GraphViz {

    /** A directed edge to the node named target; operation says what the edge stands for. */
    data class Edge(val target: String, val operation: String)

    /** A node named name carrying payload; edges is its own list, grown by addEdge. */
    class Node<T>(val name: String, val payload: T, val edges: MutableList<Edge>) {
        /**
         * Changes this node's own list and returns the same node, unlike Graph and VisGraph, which
         * return new copies. A node held by two graphs shows the edge in both.
         */
        fun addEdge(edge: Edge): Node<T> = apply { edges.add(edge) }
    }

    /** Nodes by name; adding a node with a name already present replaces the previous one. */
    data class Graph<T>(val nodes: Map<String, Node<T>>) {
        /**
         * Returns a new graph; this one is unchanged.
         */
        fun addNode(node: Node<T>): Graph<T> = Graph(nodes + (node.name to node))

        companion object {
            fun <T> empty(): Graph<T> = Graph(emptyMap())
        }
    }

    data class VisHighlight(val background: String)

    data class VisColor(val background: String, val highlight: VisHighlight)

    /**
     * These property names become the JSON keys handed to the page, so renaming one changes what
     * vis.js receives.
     */
    data class VisNode(val id: String, val label: String, val shape: String, val color: VisColor, val group: String)

    data class VisEdgeColor(val color: String)

    data class VisEdge(
        val from: String,
        val to: String,
        val color: VisEdgeColor,
        val arrows: String,
        val physics: Boolean,
        val label: String,
    )

    /** The vis.js data: nodes and edges in the order they were added. */
    data class VisGraph(val nodes: List<VisNode>, val edges: List<VisEdge>) {
        /**
         * Each add copies the list, so building n nodes costs O(n²) copies.
         */
        fun addNode(node: VisNode): VisGraph = copy(nodes = nodes + node)
        fun addEdge(edge: VisEdge): VisGraph = copy(edges = edges + edge)

        companion object {
            // One shared instance; adds never change it, since they return copies.
            val empty = VisGraph(emptyList(), emptyList())
        }
    }

    /**
     * The nodes and the edges as two JSON arrays, ready to be passed to a script of the page
     * (e.g. "setTheData(nodes, edges);").
     */
    fun toVisJsonForWebView(graph: VisGraph): Pair<String, String> =
        om.writeValueAsString(graph.nodes) to om.writeValueAsString(graph.edges)
}

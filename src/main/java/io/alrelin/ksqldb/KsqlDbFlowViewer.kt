/*
 * Turns ksqlDB collections and the queries that read or write them into a directed graph. That
 * graph is converted into vis nodes and edges and serialized by GraphViz for a web view.
 * Collections and queries become nodes keyed by name or query id, so a query shared by several
 * collections appears once. Node payloads ("STREAM", "TABLE" or "query") choose each node's label
 * prefix and color.
 */
package io.alrelin.ksqldb

import io.alrelin.graphviz.GraphViz
import io.alrelin.ksqldb.model.ReadOrWriteQuery
import kotlin.Pair

object KsqlDbFlowViewer {
    fun flowToGraph(collections: List<KsqlDbStreamOrTableFX>): Pair<String, String> =
        GraphViz.toVisJsonForWebView(collections.show().toVis())

    /**
     * Folds all collections into one graph; an existing node with the same key is reused instead
     * of replaced.
     */
    private fun List<KsqlDbStreamOrTableFX>.show(): GraphViz.Graph<String> = fold(GraphViz.Graph.empty()) { graph, item ->
        val resource =
            graph.nodes.getOrDefault(
                item.name,
                GraphViz.Node(item.name, item.type.name, ArrayList())
            )
        graph.addNode(resource)
            .let { g ->
                item.readQueries.fold(g) { newGraph, rq: ReadOrWriteQuery ->
                    val query =
                        newGraph.nodes.getOrDefault(
                            rq.id,
                            GraphViz.Node(rq.id, "query", ArrayList())
                        )
                    // Reads point from the collection to the query: a stream S read by query Q1
                    // gives the edge S to Q1 labelled "read".
                    resource.addEdge(GraphViz.Edge(rq.id, "read"))
                    newGraph.addNode(query)
                }.let { newGraph ->
                    item.writeQueries.fold(newGraph) { newNewGraph, wq: ReadOrWriteQuery ->
                        val query =
                            newNewGraph.nodes.getOrDefault(
                                wq.id,
                                GraphViz.Node(wq.id, "query", ArrayList())
                            )
                        // append edge to query
                        query.addEdge(GraphViz.Edge(item.name, "write"))
                        newNewGraph.addNode(query)
                    }
                }
            }
    }

    private fun GraphViz.Graph<String>.toVis(): GraphViz.VisGraph {
        val neutral = GraphViz.VisColor("", GraphViz.VisHighlight(""))
        val green = GraphViz.VisColor(
            "#6ef091",
            GraphViz.VisHighlight("#ccffda")
        )
        val gray = GraphViz.VisColor("#ccc", GraphViz.VisHighlight(""))
        // Every node becomes a box whose label is its kind prefix plus its name; an unknown
        // payload gets the "???" prefix and the neutral color.
        return nodes.values.fold(GraphViz.VisGraph.empty) { vis, node ->
            val (labelPrefix, color) = when (node.payload) {
                "STREAM" -> "stream " to neutral
                "TABLE" -> "table " to green
                "query" -> "query " to gray
                else -> "???" to neutral
            }
            val newVis =
                vis.addNode(GraphViz.VisNode(node.name, "$labelPrefix${node.name}", "box", color, node.payload))
            // Each edge of the node becomes a vis edge from this node to its target with the same
            // gray color and "to" value, and it keeps the edge's operation string.
            node.edges.fold(newVis) { newNewVis, edge ->
                newNewVis.addEdge(
                    GraphViz.VisEdge(
                        node.name,
                        edge.target,
                        GraphViz.VisEdgeColor("#CCC"),
                        "to",
                        false,
                        edge.operation
                    )
                )
            }
        }
    }
}

/*
 * Turns Kafka ACL bindings into a graph and renders it in two forms: a vis graph handed to
 * GraphViz.toVisJsonForWebView, and Graphviz DOT text. Both start from toGraph, which folds the
 * bindings into a GraphViz.Graph whose nodes are keyed by name, with principal nodes holding the
 * edges to resource nodes. toVis then turns each node and its edges into vis nodes and edges with
 * colors and labels.
 */
package io.alrelin.acls.viewer

import io.alrelin.graphviz.GraphViz
import org.apache.kafka.common.acl.AclBinding
import org.apache.kafka.common.acl.AclPermissionType
import org.apache.kafka.common.resource.PatternType

/**
 * Builds the ACL graph: one node per principal, one per resource pattern, and one edge per ACL
 * going from the principal to the resource, labelled with the operation (DENY entries are marked).
 */
object AclViewer {

    /**
     * Payload of principal nodes; resource nodes carry their resource type name instead, and toVis
     * tells the two apart by this value.
     */
    private const val PRINCIPAL = "principal"

    fun aclsToGraph(acls: List<AclBinding>): Pair<String, String> =
        GraphViz.toVisJsonForWebView(acls.toGraph().toVis())

    /** The same graph as Graphviz DOT text: one box per node, one labelled arrow per ACL. */
    fun aclsToDot(acls: List<AclBinding>): String = buildString {
        val graph = acls.toGraph()
        append("digraph \"acls\" {\n")
        append("  rankdir=LR;\n")
        append("  node [shape=box];\n")
        // Nodes are written before arrows; every arrow target is a resource id that is also a node
        // name, so each arrow ends at a declared node.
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

    /**
     * Backslashes are escaped before quotes, so the backslash added for a quote is not doubled,
     * e.g. a"b gives "a\"b".
     */
    private fun quote(s: String): String = "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""

    private fun resourceId(acl: AclBinding): String {
        val pattern = acl.pattern()
        // Keeps prefixed and literal patterns apart, e.g. a prefixed topic "orders" gives
        // "TOPIC:orders*" and a literal one gives "TOPIC:orders".
        val suffix = if (pattern.patternType() == PatternType.PREFIXED) "*" else ""
        return "${pattern.resourceType()}:${pattern.name()}$suffix"
    }

    private fun List<AclBinding>.toGraph(): GraphViz.Graph<String> = fold(GraphViz.Graph.empty()) { graph, acl ->
        val principalName = acl.entry().principal()
        val resourceName = resourceId(acl)
        // The node already in the graph is taken when there is one, so a principal or resource
        // named by several ACLs stays a single node.
        val principal = graph.nodes.getOrDefault(principalName, GraphViz.Node(principalName, PRINCIPAL, ArrayList()))
        val resource = graph.nodes.getOrDefault(resourceName, GraphViz.Node(resourceName, acl.pattern().resourceType().name, ArrayList()))
        val operation = acl.entry().operation().name
        principal.addEdge(
            GraphViz.Edge(
                resourceName,
                if (acl.entry().permissionType() == AclPermissionType.DENY) "DENY $operation" else operation
            )
        )
        graph.addNode(principal).addNode(resource)
    }

    private fun GraphViz.Graph<String>.toVis(): GraphViz.VisGraph {
        val neutral = GraphViz.VisColor("", GraphViz.VisHighlight(""))
        val green = GraphViz.VisColor("#6ef091", GraphViz.VisHighlight("#ccffda"))
        val gray = GraphViz.VisColor("#ccc", GraphViz.VisHighlight(""))
        return nodes.values.fold(GraphViz.VisGraph.empty) { vis, node ->
            // Principals are green; resources show their name without the type prefix used as id.
            val (label, color) = if (node.payload == PRINCIPAL) {
                node.name to green
            } else {
                "${node.payload.lowercase()} ${node.name.substringAfter(':')}" to (if (node.payload == "TOPIC") neutral else gray)
            }
            val newVis = vis.addNode(GraphViz.VisNode(node.name, label, "box", color, node.payload))
            // An edge whose label starts with DENY gets a red color and true for the flag that
            // follows "to"; all other edges are gray.
            node.edges.fold(newVis) { v, edge ->
                v.addEdge(
                    GraphViz.VisEdge(
                        node.name,
                        edge.target,
                        GraphViz.VisEdgeColor(if (edge.operation.startsWith("DENY")) "#e74c3c" else "#CCC"),
                        "to",
                        edge.operation.startsWith("DENY"),
                        edge.operation
                    )
                )
            }
        }
    }
}

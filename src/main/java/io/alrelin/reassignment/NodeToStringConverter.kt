/*
 * Formats a Node for JavaFX controls as its id followed by its host and port in parentheses, or
 * "?" when there is no node.
 */
package io.alrelin.reassignment

import io.alrelin.models.Node
import javafx.util.StringConverter

class NodeToStringConverter : StringConverter<Node>() {

    override fun fromString(string: String?): Node {
        throw NotImplementedError()
    }

    override fun toString(node: Node?): String {
        return if (node != null)  "${node.id} (${node.hostAndPort})" else "?"
    }
}

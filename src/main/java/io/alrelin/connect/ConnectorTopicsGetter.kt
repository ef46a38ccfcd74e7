/*
 * Reads a row's topics list; the get operator allows getter[row] syntax.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX

internal class ConnectorTopicsGetter {
    operator fun get(row: ConnectorFX) = row.topics
}

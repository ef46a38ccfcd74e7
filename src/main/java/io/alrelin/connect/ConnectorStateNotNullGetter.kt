/*
 * Reads a row's stateNotNull; the get operator allows getter[row] syntax.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX

internal class ConnectorStateNotNullGetter {
    operator fun get(row: ConnectorFX) = row.stateNotNull
}

/*
 * Reads a row's tasksCount; the get operator allows getter[row] syntax.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX

internal class ConnectorTasksCountGetter {
    operator fun get(row: ConnectorFX) = row.tasksCount
}

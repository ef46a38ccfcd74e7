/*
 * Holds a callable reference to ConnectorFX's tasksFailed member for reuse.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX

internal val connectorTasksFailed = ConnectorFX::tasksFailed

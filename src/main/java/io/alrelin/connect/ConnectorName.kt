/*
 * Holds a callable reference to ConnectorFX's name member for reuse.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX

internal val connectorName = ConnectorFX::name

/*
 * Holds a callable reference to ConnectorFX's isSelected member for reuse.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX

internal val connectorSelected = ConnectorFX::isSelected

/*
 * Reference to ConnectorFX's isSelectedProperty, usable as a getter function.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX

internal val ConnectorsViewSelectionProp = ConnectorFX::isSelectedProperty

/*
 * Property reference to ConnectorFX's kcInstance, kept as a reusable top-level value.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX

internal val KcInstanceProperty = ConnectorFX::kcInstance

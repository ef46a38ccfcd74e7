/*
 * Property reference to ConnectorFX's name, kept as a reusable top-level value.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX

internal val NameProperty = ConnectorFX::name

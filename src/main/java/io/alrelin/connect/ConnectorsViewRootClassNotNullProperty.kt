/*
 * Exposes ConnectorFX's connectorClassNotNull as a reflective, untyped property reference.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import kotlin.reflect.KProperty1

val ConnectorsViewRootClassNotNullProperty: KProperty1<ConnectorFX, *> =
    ConnectorFX::connectorClassNotNull

/*
 * Property reference to ConnectorView's connectorFx, used as the key for view parameters.
 */
package io.alrelin.connect

internal val ConnectorFxProperty = ConnectorView::connectorFx

/*
 * Holds the popup's mode property reference, used as a find parameter key.
 */
package io.alrelin.connect

internal val ConnectorViewModeRef = CreateConnectorPopup::mode

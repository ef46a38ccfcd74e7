/*
 * Holds the popup's callback property reference, used as a find parameter key.
 */
package io.alrelin.connect

internal val ConnectorViewCallbackRef = CreateConnectorPopup::callback

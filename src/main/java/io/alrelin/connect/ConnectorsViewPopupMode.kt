/*
 * Keeps a member reference to CreateConnectorPopup's mode, visible only within this file.
 */
package io.alrelin.connect

private val popupMode = CreateConnectorPopup::mode

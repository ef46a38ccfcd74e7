/*
 * Keeps a member reference to CreateConnectorPopup's callback, visible only within this file.
 */
package io.alrelin.connect

private val popupCallback = CreateConnectorPopup::callback

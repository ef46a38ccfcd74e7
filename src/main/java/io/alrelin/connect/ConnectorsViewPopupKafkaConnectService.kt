/*
 * Keeps a member reference to CreateConnectorPopup's kafkaConnectService, visible only within this
 * file.
 */
package io.alrelin.connect

    private val kafkaConnectServicePopup = CreateConnectorPopup::kafkaConnectService

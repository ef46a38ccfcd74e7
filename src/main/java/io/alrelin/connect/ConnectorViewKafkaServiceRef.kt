/*
 * Holds the popup's Kafka Connect service property reference, used as a find parameter key.
 */
package io.alrelin.connect

internal val ConnectorViewKafkaServiceRef = CreateConnectorPopup::kafkaConnectService

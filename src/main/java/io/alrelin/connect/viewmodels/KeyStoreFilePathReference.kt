/*
 * Reflected reference to keyStoreFilePathProperty, assignable where a KProperty1 yielding
 * Property<*>? is expected, thanks to covariance.
 */
package io.alrelin.connect.viewmodels

import io.alrelin.connect.json.KafkaConnectConfigAuthJson

import javafx.beans.property.SimpleStringProperty

import kotlin.reflect.KProperty1

internal val keyStoreFilePathReference: KProperty1<KafkaConnectConfigAuthJson, SimpleStringProperty> = KafkaConnectConfigAuthJson::keyStoreFilePathProperty

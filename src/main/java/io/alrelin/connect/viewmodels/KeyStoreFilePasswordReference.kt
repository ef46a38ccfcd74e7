/*
 * Reflected reference to keyStoreFilePasswordProperty; since KProperty1 is covariant in its value
 * type, it fits an ItemPropertyLookup's property parameter.
 */
package io.alrelin.connect.viewmodels

import io.alrelin.connect.json.KafkaConnectConfigAuthJson

import javafx.beans.property.SimpleStringProperty

import kotlin.reflect.KProperty1

internal val keyStoreFilePasswordReference: KProperty1<KafkaConnectConfigAuthJson, SimpleStringProperty> = KafkaConnectConfigAuthJson::keyStoreFilePasswordProperty

/*
 * Reflected reference to tokenProperty, usable as an ItemPropertyLookup's property because
 * KProperty1 is covariant in its value.
 */
package io.alrelin.connect.viewmodels

import io.alrelin.connect.json.KafkaConnectConfigAuthJson

import javafx.beans.property.SimpleStringProperty

import kotlin.reflect.KProperty1

internal val tokenReference: KProperty1<KafkaConnectConfigAuthJson, SimpleStringProperty> = KafkaConnectConfigAuthJson::tokenProperty

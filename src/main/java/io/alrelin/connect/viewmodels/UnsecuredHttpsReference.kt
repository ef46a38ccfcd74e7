/*
 * Reflected reference to the boolean unsecuredHttpsProperty, assignable where a KProperty1
 * yielding Property<*>? is expected through covariance.
 */
package io.alrelin.connect.viewmodels

import io.alrelin.connect.json.KafkaConnectConfigAuthJson

import javafx.beans.property.SimpleBooleanProperty

import kotlin.reflect.KProperty1

internal val unsecuredHttpsReference: KProperty1<KafkaConnectConfigAuthJson, SimpleBooleanProperty> = KafkaConnectConfigAuthJson::unsecuredHttpsProperty

/*
 * Keeps an unbound reference to customDeserializerProperties, callable on any CustomSerde.
 */
package io.alrelin.views.clients.consumer

private val customSerdeCustomDeserializerPropertiesGetter = ConsumeSerdeType.CustomSerde::customDeserializerProperties

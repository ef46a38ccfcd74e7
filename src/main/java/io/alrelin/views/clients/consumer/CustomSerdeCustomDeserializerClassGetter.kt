/*
 * Keeps an unbound reference to customDeserializerClass, usable on any CustomSerde instance.
 */
package io.alrelin.views.clients.consumer

private val customSerdeCustomDeserializerClassGetter = ConsumeSerdeType.CustomSerde::customDeserializerClass

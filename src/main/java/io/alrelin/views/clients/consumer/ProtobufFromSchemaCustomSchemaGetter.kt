/*
 * Keeps an unbound reference to customSchema, callable on any ProtobufFromSchema instance.
 */
package io.alrelin.views.clients.consumer

private val protobufFromSchemaCustomSchemaGetter = ConsumeSerdeType.ProtobufFromSchema::customSchema

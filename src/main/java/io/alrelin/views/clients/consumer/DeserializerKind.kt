/*
 * Lists the deserializer choices, each with a display label.
 */
package io.alrelin.views.clients.consumer

enum class DeserializerKind(val label: String) { SIMPLE("Simple"), SCHEMA_REGISTRY("Schema Registry"), USER_PROVIDED_SCHEMA("User Provided Schema") }

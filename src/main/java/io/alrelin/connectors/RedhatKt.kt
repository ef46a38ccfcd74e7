/*
 * Holds the Jackson mapper shared by the connector code and the default ACL set granted to a new
 * principal. The JvmName fixes the Java-facing class name.
 */
@file:JvmName("RedhatKt")

package io.alrelin.connectors

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.module.kotlin.registerKotlinModule

/**
 * Unknown JSON fields are ignored when reading, and property names map to snake_case both ways, so
 * clientId matches client_id.
 */
internal val mapper  : ObjectMapper = ObjectMapper()
    .registerKotlinModule()
    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    .apply {
        propertyNamingStrategy = PropertyNamingStrategies.SNAKE_CASE
    }

/**
 * Builds eight requests for one principal: four topic, two group and two cluster operations.
 */
fun defaultACLs(principal: String)  : List<ACLRequest> {
    return listOf(
        ACLRequest(principal, resourceType = "TOPIC", operation = "ALTER_CONFIGS"),
        ACLRequest(principal, resourceType = "TOPIC", operation = "CREATE"),
        ACLRequest(principal, resourceType = "TOPIC", operation = "DELETE"),
        ACLRequest(principal, resourceType = "TOPIC", operation = "DESCRIBE"),
        ACLRequest(principal, resourceType = "GROUP", operation = "READ"),
        ACLRequest(principal, resourceType = "GROUP", operation = "WRITE"),
        ACLRequest(principal, resourceType = "CLUSTER", operation = "ALTER"),
        ACLRequest(principal, resourceType = "CLUSTER", operation = "DESCRIBE")
    )
}

/*
 * Describes one access-control binding for a principal; every other field has a default.
 */
package io.alrelin.connectors

data class ACLRequest(
    val principal: String,
    val kind: String = "AclBinding",
    val resourceType: String = "TOPIC",
    val resourceName: String = "*",
    val patternType: String = "LITERAL",
    val operation: String = "READ",
    val permission: String = "ALLOW"
)

/*
 * Holds a connector's name together with its string-keyed configuration map.
 */
package io.alrelin.connect

data class ConnectorJson(val name: String, val config: Map<String, String>)

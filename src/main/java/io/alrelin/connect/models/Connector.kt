/*
 * Holds one connector's name, type, config map and task count; connectors sort alphabetically by
 * name.
 */
package io.alrelin.connect.models

data class Connector(val name: String, val type: String, val config: Map<String, String>, val tasks: Int) :
    Comparable<Connector> {

    /**
     * Null when the config has no connector.class entry.
     */
    val connectorClass = config["connector.class"]

    override fun compareTo(other: Connector) = compareValues(this.name, other.name)
}

/*
 * Key/value config pair whose ordering compares keys only and ignores values.
 */
package io.alrelin.connect.fx

data class ConnectorConfigEntry(

        val key : String,

        val value : String) : Comparable<ConnectorConfigEntry> {

    override fun compareTo(other : ConnectorConfigEntry) = compareValues(key, other.key)
}

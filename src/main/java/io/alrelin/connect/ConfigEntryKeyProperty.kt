/*
 * Returns an entry's key, which may be null, for use as a property selector.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorConfigEntry

object ConfigEntryKeyProperty : ((ConnectorConfigEntry) -> String?) {
    override fun invoke(configEntry: ConnectorConfigEntry) = configEntry.key
}

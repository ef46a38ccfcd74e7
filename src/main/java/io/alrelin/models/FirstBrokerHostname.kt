/*
 * Maps a bootstrap servers string to its first hostname and passes null through.
 */
package io.alrelin.models

import io.alrelin.kafka.BootstrapServers

val firstBrokerHostname: (String?) -> String? = {
    if (it != null)
        BootstrapServers.firstHostname(it)
    else
        null
}

/*
 * Function form of a configuration's securityProtocol, which may return null.
 */
package io.alrelin.models

val securityProtocolFunction: (ClusterConfigurationJson) -> String? =
    ClusterConfigurationJson::securityProtocol

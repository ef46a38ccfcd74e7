/*
 * Gives every ClusterConfigurationModel the reference ClusterConfigurationJson::version; the
 * receiver is unused.
 */
package io.alrelin.models

internal val ClusterConfigurationModel.versionProperty get() = ClusterConfigurationJson::version

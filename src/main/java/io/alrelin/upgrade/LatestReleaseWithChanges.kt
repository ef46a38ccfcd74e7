/*
 * Bundles a release version with its download URI and the text of its changes.
 */
package io.alrelin.upgrade

import java.net.URI

data class LatestReleaseWithChanges(val version: String, val downloadUrl: URI, val changes: String)

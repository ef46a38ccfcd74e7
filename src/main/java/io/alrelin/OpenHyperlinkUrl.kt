/*
 * Opens the given URL through the system helper, passing the analytics object and whether the URL
 * should be hidden.
 */
package io.alrelin

import io.alrelin.analytics.tracking.AnalyticsObject
import io.alrelin.utils.SystemUtils

import java.net.URI

internal class OpenHyperlinkUrl(
    private val url: String,
    private val analytics: AnalyticsObject,
    private val hideUrl: Boolean
) : () -> Unit {
  override fun invoke() {
    // URI.create throws IllegalArgumentException for a malformed URL, and only at the moment this
    // runs.
    SystemUtils.openURI(URI.create(url), analytics, hideUrl = hideUrl)
  }
}

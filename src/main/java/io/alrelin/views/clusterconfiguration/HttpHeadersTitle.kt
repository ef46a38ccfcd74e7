/*
 * Titles the HTTP headers section, adding the toMapCount result only when it is above zero; null
 * headers give the bare title.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.strings.StringExtensions

internal fun httpHeadersTitle(headers: String?) = with(StringExtensions) {
    if (headers?.toMapCount() ?: 0 > 0) "HTTP Headers (${headers?.toMapCount()})" else "HTTP Headers"
}

package io.alrelin.views.clusterconfiguration

import io.alrelin.strings.StringExtensions

// Label text with the number of configured headers appended, when there are any
internal object KsqlDbHeadersLabel : Function1<String?, String?> {
    /**
     * For input "a=1,b=2", if toMapCount returns 2, the result is "HTTP Headers (2)"; null or a
     * zero count gives "HTTP Headers".
     */
    override fun invoke(it: String?) = "HTTP Headers" + (if ((if (it != null) StringExtensions.toMapCount(it) else 0) > 0) " (${if (it != null) StringExtensions.toMapCount(it) else null})" else "")
}

/*
 * Turns query statistics into an "N records" label, or an empty string when the statistics are
 * null.
 */
package io.alrelin.ksqldb

import io.alrelin.format

class RecordCountFormatter : (KsqlDbQueryStatistics?) -> String? {
    override fun invoke(it: KsqlDbQueryStatistics?) =
            if (it != null) "${it.records.format()} records" else ""
}

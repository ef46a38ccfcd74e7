/*
 * Returns the svc of a KsqlDbQueryDetails, which may be null.
 */
package io.alrelin.ksqldb

object GotoQueryDetailsSvc {
    operator fun invoke(it: KsqlDbQueryDetails): KsqlDbService? {
        return it.svc
    }
}

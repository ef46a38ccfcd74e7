/*
 * Returns the svc of a KsqlDbStreamDetails, which may be null.
 */
package io.alrelin.ksqldb

object GotoTableDetailsSvc {
    operator fun invoke(it: KsqlDbStreamDetails): KsqlDbService? {
        return it.svc
    }
}

/*
 * Returns the fx of a KsqlDbQueryDetails, which may be null.
 */
package io.alrelin.ksqldb

object GotoQueryDetailsFx {
    operator fun invoke(it: KsqlDbQueryDetails): KsqlDbQueryFX? {
        return it.fx
    }
}

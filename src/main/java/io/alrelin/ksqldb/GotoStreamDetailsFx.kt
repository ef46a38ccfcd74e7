/*
 * Returns the fx of a KsqlDbStreamDetails, which may be null.
 */
package io.alrelin.ksqldb

object GotoStreamDetailsFx {
    operator fun invoke(it: KsqlDbStreamDetails): KsqlDbStreamOrTableFX? {
        return it.fx
    }
}

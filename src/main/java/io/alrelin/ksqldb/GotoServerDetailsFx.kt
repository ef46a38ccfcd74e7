/*
 * Returns the fx of a KsqlDbServerDetails, which may be null.
 */
package io.alrelin.ksqldb

object GotoServerDetailsFx {
    operator fun invoke(it: KsqlDbServerDetails): KsqlDbServerFX? {
        return it.fx
    }
}

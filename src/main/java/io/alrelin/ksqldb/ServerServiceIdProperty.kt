/*
 * Returns a server's serviceId, which may be null.
 */
package io.alrelin.ksqldb

object ServerServiceIdProperty {
    operator fun invoke(it: KsqlDbServerFX): String? {
        return it.serviceId
    }
}

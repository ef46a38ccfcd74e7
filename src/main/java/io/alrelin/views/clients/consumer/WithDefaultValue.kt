/*
 * Lets a type supply a default instance of T, as the companions here do.
 */
package io.alrelin.views.clients.consumer

interface WithDefaultValue<T> {

    fun default(): T

}

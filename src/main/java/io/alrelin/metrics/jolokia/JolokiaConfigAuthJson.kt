/*
 * Common sealed type for the auth models, each exposing the JolokiaConfigAuthJsonType it is
 * written as.
 */
package io.alrelin.metrics.jolokia

import io.alrelin.monitoring.service.instant.jolokia.JolokiaConfigAuth
import io.alrelin.tornadofx.JsonModelWithOriginal

sealed interface JolokiaConfigAuthJson<T: JolokiaConfigAuth>: JsonModelWithOriginal<T> {
    val type: JolokiaConfigAuthJsonType
}
